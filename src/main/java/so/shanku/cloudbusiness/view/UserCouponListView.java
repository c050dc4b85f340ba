/*
 * A result pair for a user's coupon list: success passes UserCouponValue items without a Page, and
 * failure passes a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;

public interface UserCouponListView {

    void getCouponListSuccess(List<UserCouponValue> usedCouponList);

    void getCouponListFailed(StatusValues statusValues);
}
