/*
 * Contract for cart operations: loading cart pages and invalid items, setting goods amounts,
 * deleting goods, and posting a calculation for a set of goods ids.
 */
package so.shanku.cloudbusiness.presenter;

public interface ShopCartPresenter {

    void getInvalidList();

    void onGetShopCartList(String page);

    void onSetGoodsAmount(final String goodsId, final String goodsCount, final String goodsId_old, String goods_id_new);

    void onDeleteGoods(String deleteGoods, String deleteCartIds, String deletePage);

    void onPostCalc(String goodsIds);
}
