/*
 * Actions a shop screen asks for: loading shop details and goods pages, and collecting.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * ShopPresenter
 *
 */
public interface ShopPresenter2 {

    void collectShop(int shopId);

    void unCollectShop(int shopId);

    void collectionGoods(int id);

    void getShopDetail(int shopId);

    void getGoods(int shopId,int pg);
}
