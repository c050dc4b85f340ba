/*
 * Declares one call that requests a page of the user's prizes.
 */
package so.shanku.cloudbusiness.score.presenter;

/**
 * 当前用户中奖列表
 */

public interface UserPrizeListPresenter {

    void getPrizeList(int type);

}
