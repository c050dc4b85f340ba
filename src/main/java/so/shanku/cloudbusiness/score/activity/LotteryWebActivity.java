/*
 * Gives CommonUrlShowActivity its title and page URL through the getPageTitle and getPageUrl
 * hooks. The URL is the score lottery address passed through Utils.sortData together with the
 * user's token.
 */
package so.shanku.cloudbusiness.score.activity;

import so.shanku.cloudbusiness.activity.CommonUrlShowActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 描述: 积分抽奖网页，地址带用户 token 签名（同客服中心）
 */
public class LotteryWebActivity extends CommonUrlShowActivity {

    /** 积分抽奖页面 */
    public static final String SCORE_LOTTERY = BaseApi.BASE_URL + "page/score-lottery";

    @Override
    protected String getPageTitle() {
        return "积分抽奖";
    }

    @Override
    protected String getPageUrl() {
        return Utils.sortData(SCORE_LOTTERY, Utils.getToken(), null);
    }
}
