/*
 * Callbacks for exchanging score for coupons, in three success/failure pairs: the exchange itself,
 * loading the coupon list, and loading one coupon's details. Every failure carries a StatusValues.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.ScoreCouponValue;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ScoreCouponExchangeView {

    void exchangeFailed(StatusValues statusValues);

    void exchangeSuccess(ScoreCouponValue scoreCouponValue);

    void getScoreCouponSuccess(List<ScoreCouponValue> scoreCouponValueList);

    void getScoreCouponFailed(StatusValues statusValues);

    void getCouponDetailSucces(GoodsCouponValue value);

    void getCouponDetailFailed(StatusValues statusValues);
}
