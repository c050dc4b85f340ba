/*
 * Contract for paging through favourite shops and deleting one by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface CollectShopListPresenter {
    public void getShopCollectList(int page);

    void deleteCollectShop(int id);
}
