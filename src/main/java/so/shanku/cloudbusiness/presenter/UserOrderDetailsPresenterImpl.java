/*
 * Drives the order detail screen: each public action sends one request through the shared request
 * model and routes the answer to a method of UserOrderDetailsView. Some actions forward their
 * callbacks to public helper methods in this class, such as getUserOrderDetailsSuccess, which do
 * the parsing or reporting. Others notify the view inside the callback itself. Responses are
 * parsed with Gson from named JSON keys. Failures usually pass the server's StatusValues through,
 * while bad data found locally produces a StatusValues with a fixed message.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserOrderDetailsView;

public class UserOrderDetailsPresenterImpl implements UserOrderDetailsPresenter {
    private UserOrderDetailsView userOrderDetailsView;
    private BaseRequestModelImpl model;

    public UserOrderDetailsPresenterImpl(UserOrderDetailsView userOrderDetailsView) {
        this.userOrderDetailsView = userOrderDetailsView;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserOrderDetails(String orderId, int ii) {
        // ii is passed to the model unchanged; this class does nothing else with it.
        model.getUserOrderDetail(orderId, ii, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                getUserOrderDetailsFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                getUserOrderDetailsSuccess(json);
            }
        });
    }

    /**
     * Function:获取订单详情失败
     */
    public void getUserOrderDetailsFail(StatusValues statusParameter) {
        userOrderDetailsView.v_getUserOrderDetailsFail(statusParameter);
    }

    /**
     * Function: 获取订单详情成功
     */
    public void getUserOrderDetailsSuccess(JSONObject json) {
        // The view gets exactly one callback from this method. It gets success with the parsed
        // Order when the order object exists and parses, and the failure built below otherwise.
        try {
            JSONObject orderInfo = json.optJSONObject("order");
            if (orderInfo != null) {
                Order order = new Gson().fromJson(orderInfo.toString(), Order.class);
                userOrderDetailsView.v_getUserOrderDetailsSuccess(order);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the order key is missing (optJSONObject returns null) and when Gson
        // fails to parse it; both cases produce the same fixed-message failure.
        StatusValues value = new StatusValues();
        value.setError_message("数据出错");
        userOrderDetailsView.v_getUserOrderDetailsFail(value);
    }

    @Override
    public void deleteOrCancel(String orderId, boolean flag) {
        // Deleting and cancelling both use the same deleteUserOrder request. flag is not sent; it
        // is only handed back to the view on success, so the view can tell which action finished.
        model.deleteUserOrder(orderId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.deleteOrCancelOrderFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                userOrderDetailsView.deleteOrCancelOrderSuccess(flag);
            }
        });
    }

    @Override
    public void confirmReceived(String orderId) {
        model.confirmReceipt(orderId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                // Failure and success are routed through the public helpers onConfirmReceivedFail
                // and onConfirmReceivedSuccess rather than calling the view directly.
                onConfirmReceivedFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                onConfirmReceivedSuccess(json);
            }
        });
    }

    /**
     * Function:成功确认收货
     */
    public void onConfirmReceivedSuccess(JSONObject json) {
        // The response body is not read; reaching this method is itself the success signal.
        userOrderDetailsView.confirmOrderReceivedSuccess();
    }

    /**
     * Function: 确认收货失败
     */
    public void onConfirmReceivedFail(StatusValues statusParameter) {
        userOrderDetailsView.confirmOrderReceivedFail(statusParameter);
    }

    @Override
    public void remingSend(String orderId) {
        model.remindDelivery(orderId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                onGetRemindSendFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                onGetRemindSendSuccess(json);
            }
        });
    }

    /**
     * Function: 提醒发货成功
     */
    public void onGetRemindSendSuccess(JSONObject json) {
        userOrderDetailsView.remindSendSuccess();
    }

    /**
     * Function: 提醒发货失败
     */
    public void onGetRemindSendFail(StatusValues statusParameter) {
        // A failed delivery reminder is reported through v_getUserOrderDetailsFail, the same view
        // method used when loading the details fails.
        userOrderDetailsView.v_getUserOrderDetailsFail(statusParameter);
    }

    @Override
    public void getSelectPayWay() {
        model.getPayAway( new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.SelectPayWayFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // strList starts as an empty array, so a response without a list key still gives
                // the view a non-null, empty array.
                String[] strList = new String[0];
                try {
                    if (json.has("list")) {
                        json.getString("list");

                        // The list value is read as text and parsed by Gson into a String array.
                        // If that throws, the exception is printed and the view gets no callback.
                        strList = new Gson().fromJson(json.getString("list"), String[].class);
                    }
                    userOrderDetailsView.SelectPayWaySucces(strList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getRefundDetail(String order_id) {
        // The second argument is fixed at 1 for this screen.
        model.getRefundList(order_id, 1, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.getRefundDetailFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // refundList is null when refund_list is absent. force_delete_day is read with
                // optInt, so a missing key gives 0.
                List<RefundValues> refundList = null;
                if (json.has("refund_list")) {
                    Gson gson = new Gson();
                    JSONArray refundArr = json.optJSONArray("refund_list");
                    refundList = gson.fromJson(refundArr.toString(), new TypeToken<List<RefundValues>>() {}.getType());
                }
                userOrderDetailsView.getRefundDetailSuccess(refundList, json.optInt("force_delete_day"));
            }
        });
    }

    @Override
    public void getDeliveryInfo(String order_id) {
        model.get_OrdersDeliveryInfo(order_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.getOrderDeliveryInfoFail(statusParameter);
            }
            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The list Gson returns is cast to ArrayList to fit the view's parameter type.
                JSONArray deliveryArr = json.optJSONArray("deliver_list");
                ArrayList<OrderDelivery> deliExpList = (ArrayList<OrderDelivery>) gson.fromJson(deliveryArr.toString(), new TypeToken<List<OrderDelivery>>() {}.getType());

                userOrderDetailsView.getOrderDeliveryInfoSuccess(deliExpList);
            }
        });
    }

    @Override
    public void cancelRefund(int refund_id) {
        model.cancelRefund(refund_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.cancelRefundFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                userOrderDetailsView.cancelRefundSuccess();
            }
        });
    }

    @Override
    public void goToPay(String orderId, String pdCash, String trueOrderId) {

    }
    @Override
    public void cancelInspect(int refundId) {
        // Works like cancelRefund, but with its own request and its own view callbacks.
        model.cancelInspect(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                userOrderDetailsView.cancelInspectFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                userOrderDetailsView.cancelInspectSuccess();
            }
        });
    }
    /**
     * Function: 获取支付信息成功
     */
    public void onGetGoToPaySuccess(JSONObject json) {

        // Checks the keys in a fixed order, form then payinfo then weixin, and passes the first
        // value found as a string to goToPaySuccess. A response with none of these keys yields the
        // literal "yue". Example: a response holding both payinfo and weixin delivers only
        // payinfo.
        try {
            if(json.has("form")){//拿到支付表单
                String formHtml = json.getString("form");
                userOrderDetailsView.goToPaySuccess(formHtml);
            }
            else if(json.has("payinfo")){//拿到交易订单信息
                String payinfo = json.getString("payinfo");
                userOrderDetailsView.goToPaySuccess(payinfo);
            }
            else if(json.has("weixin")){//拿到微信
                String weixin = json.getString("weixin");
                userOrderDetailsView.goToPaySuccess(weixin);
            }
            else{
                userOrderDetailsView.goToPaySuccess("yue");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function: 跳转支付失败
     */
    public void onGetGoToPayFail(StatusValues statusParameter) {
        // A payment failure is also reported through v_getUserOrderDetailsFail, the view method
        // used when loading the details fails.
        userOrderDetailsView.v_getUserOrderDetailsFail(statusParameter);
    }
}
