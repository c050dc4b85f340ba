/*
 * Declares the steps of confirming and placing an order: loading addresses, pay ways, coupons, red
 * packets and score, then pricing and saving the order.
 */
package so.shanku.cloudbusiness.presenter;

import java.util.List;

import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;

/**
 * Package-private, so only types in this package can refer to it.
 */
interface ConfirmOrderPresenter {

    public void getAddress();

    /**
     * Prices an order built from a cart string, with the chosen coupons, score use, pay way,
     * shipping way and invoice.
     */
    public void getConfirmOrderFromShopCart(String cartList, int mAddressId, String remark, List<UserCouponValue> mCouponIdsList, boolean useScore, int scoreSum, int payWayId, int shippingWayId, int invoice_type, int invoice_id);

    /**
     * Same pricing for one goods item given by id, spec string and count.
     */
    public void getConfirmOrderFromGoods(int goodsId, String goodsSpc, int count, int mAddressId, String remark, List<UserCouponValue> mCouponIdsList, boolean useScore, int scoreSum, int payWayId, int shippingWayId, int invoice_type, int invoice_id);

    public void getSelectPayWay();

    public void getCouponList(Object tag,int shopid);

    public void getScore();

    /**
     * Same pricing for an existing order identified by its order SN.
     */
    public void getConfirmOrderFromOrder(String orderSN, int mAddressId, String remark, List<UserCouponValue> mCouponList, boolean useScore, int score, int payWayId, int shippingWayId, int invoiceType, int invoiceId);

    /**
     * Saves the order; beyond the pricing inputs it takes a red packet and the selected address
     * and coupon indexes.
     */
    public void saveOrderFromShopCart(String cartList, int mAddressId, List<UserCouponValue> mCouponList, UserRedPacketValue redPacketValues, boolean useScore, int score, String remark, int payWayId, int shippingWayId, int invoiceType, int invoiceId, int select_Address_index, int select_coupon_index);

    public void saveOrderFromOrder(String cartList, int mAddressId, List<UserCouponValue> mCouponList, UserRedPacketValue redPacketValues, boolean useScore, int score, String remark, int payWayId, int shippingWayId, int invoiceType, int invoiceId, int select_Address_index, int select_coupon_index);

    public void saveOrderFromGoods(int goodsId, String goodsSpc, int count, int mAddressId, List<UserCouponValue> mCouponList, UserRedPacketValue redPacketValues, boolean useScore, int score, String remark, int payWayId, int shippingWayId, int invoiceType, int invoiceId, int select_Address_index, int select_coupon_index);

    public void getRedPacketList(Object tag);
}
