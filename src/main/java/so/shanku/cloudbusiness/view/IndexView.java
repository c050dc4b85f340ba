/*
 * Receives home-page content section by section, with one setter per section, each handed its own
 * list, and a single getDataFail for load errors. Claiming a red packet, a new-user coupon and a
 * coupon are each reported as a success and failure pair. tokenfaile is a separate notice with no
 * arguments.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;

public interface IndexView {
    void getDataFail(StatusValues mStatusValues);

    void setTopAd(ArrayList<IndexAdValues> values);

    void setNav(ArrayList<IndexAdValues> values);

    void setToday(ArrayList<IndexAdValues> values);

    void setNewData(ArrayList<IndexAdValues> values);

    void setAd2(ArrayList<IndexAdValues> values);

    void setAd3(ArrayList<IndexAdValues> values);

    void setAd4(ArrayList<IndexAdValues> values);

    void setAd5(ArrayList<IndexAdValues> values);

    void setAd6(ArrayList<IndexAdValues> values);

    /**
     * This is the only section setter typed to GoodsValues rather than IndexAdValues.
     */
    void setInterest_goods(ArrayList<GoodsValues> values);

    void tokenfaile();

    void receiveRedSuccess(UserRedPacketValue values);

    void receiveRedFailed(StatusValues statusValues);

    void receiveNewUserCouponFailed(StatusValues statusValues);

    /**
     * Success passes the coupon's fields as separate arguments rather than as a value object,
     * unlike receiveCouponSuccess, which passes a UserCouponValue.
     */
    void receiveNewUserCouponSuccess(String couponType, int couponActivityId, int couponStartAmount, int couponAmount);

    void receiveCouponFailed(StatusValues statusValues);

    void receiveCouponSuccess(UserCouponValue couponValues);
}
