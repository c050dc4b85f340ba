/*
 * Serializable holder of three GoodsCouponValue slots for order confirmation: user_coupon, coupon
 * and current.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class ConfirmCouponValue implements Serializable{

	//优惠券
	private GoodsCouponValue user_coupon;
	/**
	 * The three slots are set independently; nothing here keeps current equal to either of the
	 * other two.
	 */
	private GoodsCouponValue coupon;
	private GoodsCouponValue current;

	public GoodsCouponValue getCoupon() {
		return coupon;
	}

	public void setCoupon(GoodsCouponValue coupon) {
		this.coupon = coupon;
	}

	public GoodsCouponValue getUser_coupon() {
		return user_coupon;
	}

	public void setUser_coupon(GoodsCouponValue user_coupon) {
		this.user_coupon = user_coupon;
	}

	public GoodsCouponValue getCurrent() {
		return current;
	}

	public void setCurrent(GoodsCouponValue current) {
		this.current = current;
	}
}
