/*
 * Declares the mine screen's requests: profile, new message count, shop check and score level.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * “我的”界面的Presenter
 */

public interface MineDetailsPresenter {

    //获取我的个人信息
    public void getMineDetails();

    //检查消息中心最新消息
    public void checkNewMessage();

    // 判断是否有商铺
    public void checkid();

    public void getScoreLevel();

}
