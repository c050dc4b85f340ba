/*
 * Loads the user's coupon list for one state and gives the coupon view either the parsed list or a
 * failure status. Parsing happens inside the request callback, so each call ends in exactly one
 * view notification once the request returns.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.view.UserCouponListView;

public class UserCouponPresenterImpl implements UserCouponPresenter {

    private UserCouponListView view;
    private BaseRequestModelImpl model;

    public UserCouponPresenterImpl(UserCouponListView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getCouponList(int state_id) {
        // The second argument is always an empty string here; only the state id varies between
        // calls.
        model.getUserCouponList(state_id, "", new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                view.getCouponListFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // Any parse problem is turned into a locally built StatusValues with a fixed
                // message, so the view gets the failure path rather than nothing. This includes a
                // missing user_coupon_list: optJSONArray then returns null, and calling toString
                // on it throws.
                try{
                    Gson gson = new Gson();
                    JSONArray user_coupon_list = json.optJSONArray("user_coupon_list");
                    List<UserCouponValue> couponList = gson.fromJson(user_coupon_list.toString(), new TypeToken<List<UserCouponValue>>() {}.getType());
                    view.getCouponListSuccess(couponList);
                }catch(Exception e){
                    e.printStackTrace();
                    StatusValues value = new StatusValues();
                    value.setError_message("数据异常");
                    view.getCouponListFailed(value);
                }
            }
        });
    }
}
