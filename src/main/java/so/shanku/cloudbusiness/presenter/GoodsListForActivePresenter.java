/*
 * Declares loading a promotion's goods list, its banner and ad lists, and its full-cut detail.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * 功能：活动商品列表
 */

public interface GoodsListForActivePresenter {
    void getActiveGoodsList(int activeId,String goods_id,String keyword, String cat_stat, int page, int pageSize);
    void getAdBannerList(int position_id);
    void getAdList(int position_id);
    void getFullCutDetail(int activityId);
}
