/*
 * Callbacks for the order confirmation screen: pricing the order, showing the default address,
 * saving the order, loading coupons, red packets and score, and choosing a pay way. Most
 * operations pair a success method with a failure method that takes StatusValues, but
 * expressNotReached and couponFailure take no arguments.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.ConfirmCouponValue;
import so.shanku.cloudbusiness.values.ConfirmOrderShopListValue;
import so.shanku.cloudbusiness.values.ExpressFeeValue;
import so.shanku.cloudbusiness.values.OrderNoValues;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;

public interface ConfirmOrderView {
    /**
     * Delivers the whole priced order in one call: the shop lists, activity and coupon lists, and
     * express fees, with totalPrice, cutFee, scoreDis, redMoney and couponDiscount as floats;
     * cutScore is the only int among them.
     */
    void confirmOrderSuccess(List<ConfirmOrderShopListValue> shopValues, List<ShopListBean> shopListBeans,
                             float totalPrice,  List<ShoppingCartActivityListBean> activityListBeans,
                             List<ConfirmCouponValue> couponValues, boolean cutCouponId, float cutFee,
                             List<ExpressFeeValue> express_fee, int cutScore, float scoreDis, float redMoney,
                             float couponDiscount);

    void confirmOrderFailed(StatusValues values);

    void onShowDefaultAddress(UserAddress address);

    void onNoAddress();

    void onSaveOrderSuccess(OrderNoValues values);

    void onSaveOrderFailure(StatusValues status);

    void getCouponListSuccess(List<UserCouponValue> couponValues);

    void getCouponListFailed(StatusValues status);

    void expressNotReached();

    void getRedPacketSuccess(List<UserRedPacketValue> redPacketValues);

    void getRedPacketFailed(StatusValues status);

    void getScoreSuccess(int score);

    void SelectPayWaySucces(String[] status);

    void SelectPayWayFail(StatusValues failure);

    void couponFailure();
}
