/*
 * Contract for loading the user's coupons filtered by a state id.
 */
package so.shanku.cloudbusiness.presenter;

public interface UserCouponPresenter {
    void getCouponList(int stat_Id);
}
