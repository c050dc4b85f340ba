/*
 * Declares the goods-detail actions: loading details, cart, favourites, requesting a try-out and a
 * restock reminder.
 */
package so.shanku.cloudbusiness.presenter;

import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;

public interface GoodsDetailsPresenter {
    void getGoodsDetails(String goodsId, double latitude, double longitude, String gav_ids);
    void onAddShopCart(String goodsId, String skuId, int salesNumber);
    void onCollection(String goodsId);
    void onDelCollection(String goodsId);
    void requireTryOut(ScoreTryOutValue valuesNeed,int address);
    void remindHaveGoods(int goodsId);
}
