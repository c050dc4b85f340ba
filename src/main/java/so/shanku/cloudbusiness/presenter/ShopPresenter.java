/*
 * Contract for a shop page: details, goods paging, and shop or goods favorites.
 */
package so.shanku.cloudbusiness.presenter;

public interface ShopPresenter {
    void getShopDetail(int shop_id);//获取店铺详情

    void getGoods(int shopId,int pageIndex, String orderField, String isDesc);

    void collectShop(int shop_id);

    void unCollectShop(int shop_id);

    void collectionGoods(int id);
}
