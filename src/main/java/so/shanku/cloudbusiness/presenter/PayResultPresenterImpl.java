/*
 * Serves a payment result screen with two requests on the shared BaseRequestModelImpl, keyed by
 * order id. One reads the order's integer status; the other loads the full Order and treats a
 * missing or unparsable "order" object as a failure with a fixed message.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.PayResultView;

/**
 * PayResultPresenterImpl
 *
 */

public class PayResultPresenterImpl implements PayResultPresenter {

    private PayResultView view;
    private BaseRequestModelImpl model;

    public PayResultPresenterImpl(PayResultView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void refreshOrderStatus(String orderId) {
        model.refreshOrderStatus(orderId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                // The StatusValues from the model is not passed on; the view only learns that the
                // status request failed.
                view.getOrderStatusFail();
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    view.getOrderStatusSuccess(data.getInt("status"));
                } catch (JSONException e) {
                    // A reply without an integer "status" only prints the trace, so the view hears
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getOrderDetail(String orderId) {
        model.getUserOrderDetail(orderId,0, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.getOrderDetailFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject orderJson = data.optJSONObject("order");
                    if (orderJson != null) {
                        Gson gson = new Gson();
                        Order obj = gson.fromJson(orderJson.toString(), Order.class);
                        view.getOrderDetailSuccess(obj);
                        // Returning here skips the failure report below, which otherwise runs both
                        // for a missing "order" and for any exception in the try, including one
                        // thrown by the view's success callback.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatusValues error = new StatusValues();
                error.setError_message("数据出错");
                view.getOrderDetailFail(error);
            }
        });

    }
}
