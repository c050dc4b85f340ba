package so.shanku.cloudbusiness.score.presenter;

import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;

/**
 * 积分试用 Presenter
 */

public interface ScoreTryOutPresenter {

    /**
     * 获取积分试用列表
     *
     * @param page 页数
     */
    void getScoreTryOutList(int type, int page);

    /**
     * 申请积分试用
     */
    void requireTryOut(ScoreTryOutValue tryOutValue, int type);
}
