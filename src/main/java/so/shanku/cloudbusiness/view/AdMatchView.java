/*
 * Callbacks for three receive operations: a new-user coupon, a coupon and a red packet. Each has a
 * success method carrying the result and a failure method carrying StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;

public interface AdMatchView {
    void receiveNewUserCouponSuccess(String message,int id,int has_received, int till);

    void receiveNewUserCouponFailed(StatusValues status);

    void receiveCouponSuccess(UserCouponValue couponValue);

    void receiveCouponFailed(StatusValues status);

    void receiveRedSuccess(UserRedPacketValue userRedPacketValue);

    void receiveRedFailed(StatusValues status);
}
