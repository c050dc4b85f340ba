/*
 * Loads ads, notices, banners, shops and sorted, paged goods for the score mall.
 */
package so.shanku.cloudbusiness.score.presenter;

public interface ScoreMallPresenter {

    void getAdList();
    void getNoticeList();
    void getBannerAdList();
    void getShopList();
    void getGoodsList(int sortType, int currentPage);
}
