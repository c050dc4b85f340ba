/*
 * Claims a red packet, a new-user coupon, or a coupon by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface AdMatchPresenter {
    void receiveRed(int id);

    void receiveNewUserCoupon();

    void receiveCoupon(int couponId);
}
