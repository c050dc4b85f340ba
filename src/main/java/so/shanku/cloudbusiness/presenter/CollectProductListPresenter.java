/*
 * Contract for paging through favourite products and deleting one by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface CollectProductListPresenter {
    public void getCollectProductList(int page);

    void deleteCollectProduct(int ids);
}
