/*
 * Lists score coupons, exchanges one, and loads a coupon's detail for a goods item.
 */
package so.shanku.cloudbusiness.score.presenter;

import so.shanku.cloudbusiness.score.value.ScoreCouponValue;

public interface ScoreCouponExchangePresenter {
    void getScoreCouponList(int currentPage);
    void scoreCouponExchange(ScoreCouponValue value);

    void getCouponDetail(int id,int gid);
}
