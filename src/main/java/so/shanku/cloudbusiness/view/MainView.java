/*
 * Callbacks for three main-screen requests, each a success and failure pair: a coupon check,
 * loading all cities, and a version check whose success hands over the raw JSONObject.
 */
package so.shanku.cloudbusiness.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

public interface MainView {
    void checkCouponSuccess(String couponType, int couponId, int couponStartAmount, int couponAmount, boolean isDark);

    void checkCouponFail(StatusValues statusValues);

    void getAllCitySuccess();

    void getAllCityFail(StatusValues mStatusValues);

    void checkVersionSuccess(JSONObject data);

    void checkVersionFail(StatusValues mStatusValues);

}
