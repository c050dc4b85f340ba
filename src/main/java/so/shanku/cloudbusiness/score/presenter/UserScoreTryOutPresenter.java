/*
 * Declares one call that requests a page of the user's trial records.
 */
package so.shanku.cloudbusiness.score.presenter;

/**
 * 当前用户积分试用列表
 */

public interface UserScoreTryOutPresenter {

    void getUserScoreTryOutList(int page);

}
