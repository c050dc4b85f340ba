/*
 * Requests one page of score goods in a chosen sort order.
 */
package so.shanku.cloudbusiness.score.presenter;

public interface ScoreGoodsExchangePresenter {

    void getGoodsList(int sortType, int currentPage);
}
