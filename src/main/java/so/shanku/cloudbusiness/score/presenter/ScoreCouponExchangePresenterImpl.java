/*
 * Drives the score coupon screen: it lists score coupons, exchanges one, and loads a coupon's
 * detail, forwarding each outcome to ScoreCouponExchangeView. The list and exchange requests go
 * through the ScoreRequestModelImpl singleton, the detail lookup through BaseRequestModelImpl.
 * Each of the three requests reports both success and failure to the view.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.ScoreCouponValue;
import so.shanku.cloudbusiness.score.view.ScoreCouponExchangeView;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.StatusValues;

public class ScoreCouponExchangePresenterImpl implements ScoreCouponExchangePresenter{
    private ScoreCouponExchangeView view;
    private ScoreRequestModelImpl model;

    public ScoreCouponExchangePresenterImpl(ScoreCouponExchangeView view) {
        this.view = view;
        model = ScoreRequestModelImpl.getInstance();
    }

    @Override
    public void getScoreCouponList(int currentPage) {
        model.getScoreCouponList(currentPage, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.getScoreCouponFailed(status);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // Entries are read from the score_coupon_list array of the reply.
                JSONArray array = obj.optJSONArray("score_coupon_list");
                List<ScoreCouponValue> list = new Gson().fromJson(array.toString(),new TypeToken<List<ScoreCouponValue>>(){}.getType());
                view.getScoreCouponSuccess(list);
            }
        });
    }

    @Override
    public void scoreCouponExchange(final ScoreCouponValue value) {
        // Only the coupon's id is sent; the value is final so the callback can hand it back.
        model.scoreCouponExchange(value.getId(), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.exchangeFailed(status);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // The reply body is not read; the view gets back the same ScoreCouponValue object
                // the caller passed in.
                view.exchangeSuccess(value);
            }
        });
    }

    @Override
    public void getCouponDetail(int couponId, int goodsId) {
        // The interface's id and gid arrive here as couponId and goodsId, in the same order.
        BaseRequestModelImpl.getInstance().getCouponDetail(couponId, goodsId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.getCouponDetailFailed(status);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // Only the nested coupon object is converted to GoodsCouponValue; other fields of
                // the reply are dropped.
                JSONObject couponObj = obj.optJSONObject("coupon");
                GoodsCouponValue coupon = new Gson().fromJson(couponObj.toString(),new TypeToken<GoodsCouponValue>(){}.getType());
                view.getCouponDetailSucces(coupon);
            }
        });
    }
}
