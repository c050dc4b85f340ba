/*
 * Declares paged requests for new and hot recommended goods, plus an ad list request.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * RecommendGoodsListPresenter
 * 获取推荐列表数据接口
 *
 */

public interface RecommendGoodsListPresenter {
    void getNewRecommendGoodsList(int curr_page);

    void getHotRecommendGoodsList(int curr_page);

    void getAdList(int data);
}
