/*
 * Forwards claim actions from an AdMatchView to the shared BaseRequestModelImpl singleton and
 * turns each JSON reply into a typed view callback. Red packets and coupons are read with Gson
 * from the reply's "user_red" and "user_coupon" objects. The new-user coupon takes two requests: a
 * "check" call and, only when it reports is_received of 0, a "receive" call issued from inside the
 * first callback. Parse failures in receiveRed and receiveCoupon are only logged, so the view then
 * gets neither a success nor a failure callback.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.AdMatchView;

public class AdMatchPresenterImpl implements AdMatchPresenter {


    private BaseRequestModelImpl model;
    private AdMatchView view;

    public AdMatchPresenterImpl(AdMatchView adMatchView) {
        this.view = adMatchView;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void receiveRed(int id) {
        model.receiveRed(id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // optJSONObject yields null when "user_red" is absent; the following toString
                    // then throws, the catch swallows it, and no view method runs.
                    JSONObject userRed = result.optJSONObject("user_red");
                    UserRedPacketValue userRedPacketValue = new Gson().fromJson(userRed.toString(),UserRedPacketValue.class);
                    view.receiveRedSuccess(userRedPacketValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(StatusValues values) {
                view.receiveRedFailed(values);
            }
        });
    }

    @Override
    public void receiveNewUserCoupon() {
        model.get_Coupon("check", new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // A check reply without an "is_received" key is dropped silently, with no callback
                // to the view.
                if (result.has("is_received")) {
                    try {
                        int is_received = result.getInt("is_received");
                        // Any nonzero value, for example 1, skips the receive request and reports
                        // the already-claimed message instead.
                        if (is_received == 0) {
                            //未领取，调领取接口


                            model.get_Coupon("receive", new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(JSONObject result) {

                                    try {
                                        // -1 marks a receive reply that carried no "is_received"
                                        // field; the view is still told the claim succeeded.
                                        int is_received = -1;
                                        if (result.has("is_received")) {
                                            is_received = result.getInt("is_received");
                                        }

                                        // Without "pic" the view gets an empty path and a 0 by 0
                                        // size. Once "pic" is present, pic_width and pic_height
                                        // become required. A missing one throws JSONException,
                                        // which turns this success reply into a "领取失败" failure.
                                        String pic = "";
                                        int pic_width = 0;
                                        int pic_height = 0;
                                        if (result.has("pic")) {
                                            pic = result.getString("pic");
                                            pic_width = result.getInt("pic_width");
                                            pic_height = result.getInt("pic_height");
                                        }

                                        view.receiveNewUserCouponSuccess(pic, pic_width, pic_height, is_received);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        StatusValues values=new StatusValues();
                                        values.setError_message("领取失败");
                                        view.receiveNewUserCouponFailed(values);
                                    }

                                }

                                @Override
                                public void onError(StatusValues values) {
                                    view.receiveNewUserCouponFailed(values);
                                }
                            });

                        } else {
                            StatusValues values=new StatusValues();
                            values.setError_message("您已经领取过了");
                            view.receiveNewUserCouponFailed(values);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        StatusValues values=new StatusValues();
                        values.setError_message("领取失败");
                        view.receiveNewUserCouponFailed(values);
                    }
                }
            }

            @Override
            public void onError(StatusValues values) {
                view.receiveNewUserCouponFailed(values);
            }
        });
    }


    @Override
    public void receiveCoupon(int couponId) {
        model.receiveCoupon(couponId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject user_coupon = result.optJSONObject("user_coupon");
                    UserCouponValue userCouponValue = new Gson().fromJson(user_coupon.toString(),UserCouponValue.class);
                    view.receiveCouponSuccess(userCouponValue);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(StatusValues values) {
                view.receiveCouponFailed(values);
            }
        });
    }


}
