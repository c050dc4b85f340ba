/*
 * Declares list loads by category and page index, and per-goods actions keyed by goods id, some
 * with a remark or picture URL.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface MyGoodsListPresenter {
    void getGoodsList(String category, int page_index);

    void getMoreGoodsList(String category, int page_index,int page_size);

    void deleteGoods(String goods_id);

    void revokeGoods(String goods_id);

    void setGoodsDeliver(String goods_id,String remark);

    void setRecheck(String goods_id, String remark);

    void changeMainPicture(String goods_id, String pic_url);
}
