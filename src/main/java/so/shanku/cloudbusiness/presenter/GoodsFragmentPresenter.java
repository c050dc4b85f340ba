/*
 * Declares the goods page's promotion actions: full-cut activities, coupons, claiming a coupon and
 * the group-buy rules.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * 功能：GoodsFragment Presenter
 */

public interface GoodsFragmentPresenter {
    void getGoodsActivityList(String goodsId);
    void getGoodsCouponList(String goodsId);
    void receiveCoupon(int couponId);
    void getGroupBuyRule();
}
