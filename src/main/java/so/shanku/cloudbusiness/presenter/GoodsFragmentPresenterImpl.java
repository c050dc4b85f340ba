/*
 * Loads promotion data for a goods page and reports results to its view. Activity and coupon lists
 * are parsed from a named JSON array in the response. A parse failure is turned into a
 * StatusValues with a fixed "data error" message, so the view gets the same failure callback as
 * for a request error. Claiming a coupon and fetching the group-buy rules only pass the outcome
 * through; the rules fetch ignores errors.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.GoodsCouponValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsFragmentView;

public class GoodsFragmentPresenterImpl implements GoodsFragmentPresenter {
    private GoodsFragmentView view;
    private BaseRequestModelImpl model;
    public GoodsFragmentPresenterImpl(GoodsFragmentView view){
        this.view=view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGoodsActivityList(String goodsId) {
        model.getGoodsActivityList(goodsId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    Gson gson = new Gson();
                    // getJSONArray throws when "full_cut_list" is missing or not an array. The
                    // catch below turns that into a failure callback instead of a crash.
                    List<GoodsActivityValue> goodsActivityValues = gson.fromJson(object.getJSONArray("full_cut_list").toString(), new TypeToken<List<GoodsActivityValue>>() {
                    }.getType());
                    view.getGoodsActivityListSuccess(goodsActivityValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A fresh StatusValues with only the message set stands in for a server error,
                    // so the view handles both through one failure path.
                    StatusValues values = new StatusValues();
                    values.setError_message("数据错误");
                    view.getGoodsActivityListFailed(values);
                }
            }

            @Override
            public void onError(StatusValues values) {
                view.getGoodsActivityListFailed(values);
            }
        });
    }

    @Override
    public void getGoodsCouponList(String goodsId) {
        model.getGoodsCouponList(goodsId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    Gson gson = new Gson();
                    // Same handling as the activity list, but reading "coupon_list".
                    List<GoodsCouponValue> values = gson.fromJson(object.getJSONArray("coupon_list").toString(), new TypeToken<List<GoodsCouponValue>>() {
                    }.getType());
                    view.getGoodsCouponListSuccess(values);
                }catch (Exception e){
                    e.printStackTrace();
                    StatusValues values = new StatusValues();
                    values.setError_message("数据错误");
                    view.getGoodsCouponListFail(values);
                }
            }

            @Override
            public void onError(StatusValues values) {
                view.getGoodsCouponListFail(values);
            }
        });
    }

    @Override
    public void receiveCoupon(int couponId) {
        model.receiveCoupon(couponId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                view.receiveCouponSuccess();
            }

            @Override
            public void onError(StatusValues values) {
                view.receiveCouponFailed(values);
            }
        });
    }

    @Override
    public void getGroupBuyRule() {
        model.getGroupBuyRule(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                // optString returns an empty string when "rules" is missing, so the view always
                // gets a non-null string.
                view.getGroupBuyRuleSuccess(object.optString("rules"));
            }

            // Errors are ignored, so the view gets no callback when the rules request fails.
            @Override
            public void onError(StatusValues values) {

            }
        });
    }
}
