/*
 * Callbacks for a goods screen, where each request outcome arrives as a success or failure call:
 * activity lists, coupon lists and receiving a coupon.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsFragmentView {

    void getGoodsActivityListFailed(StatusValues mStatusValues);

    void getGoodsActivityListSuccess(List<GoodsActivityValue> activityList);

    void getGoodsCouponListFail(StatusValues statusValues);

    void getGoodsCouponListSuccess(List<GoodsCouponValue> couponValues);

    void receiveCouponFailed(StatusValues statusValues);

    void receiveCouponSuccess();

    /**
     * The group-buy rule text has only a success callback; no failure method is declared for it.
     */
    void getGroupBuyRuleSuccess(String newMessage);
}
