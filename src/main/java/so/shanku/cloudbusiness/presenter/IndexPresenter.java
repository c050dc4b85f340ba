/*
 * Declares the home page actions: loading its data and claiming red packets and coupons.
 */
package so.shanku.cloudbusiness.presenter;

public interface IndexPresenter {
    /*
    获取首页数据
     */
    void getIndexPage(String data);

    /*领取红包
    */
    public void receiveRed(int id);
    /*
     *新用户领取
     */
    void receiveNewUserCoupon(); //新用户领取


    void receiveCoupon(int coupon_id); //领取优惠券
}
