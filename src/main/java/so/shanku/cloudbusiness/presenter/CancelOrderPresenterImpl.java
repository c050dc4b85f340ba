/*
 * Serves an order-cancellation screen: it loads order details and submits refund or rejection
 * requests through the shared request model, reporting results to a CancelOrderView. Order details
 * arrive as the reply's "order" object, parsed with Gson into an Order. A submission reports the
 * id of the created refund. Request errors in both flows reach the view with the server's
 * StatusValues.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CancelOrderView;

public class CancelOrderPresenterImpl implements CancelOrderPresenter
{

    private CancelOrderView view;
    private BaseRequestModelImpl model;

    public CancelOrderPresenterImpl(CancelOrderView view)
    {
        this.view = view;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserOrderDetails(String order_no, int status)
    {
        model.getUserOrderDetail(order_no, status, new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                getUserOrderDetailsSuccess(result);
            }

            @Override
            public void onError(StatusValues values)
            {
                getUserOrderDetailsFail(values);
            }
        });
    }

    @Override
    public void v_getRefundAndRejectedInput(File[] files, String reason, List<RefundAndRejectValues> goodlist, int type, String orderNo, String reasonExplain, int backMoney)
    {

        // The goods list is sent only when type is 1; any other type passes null. The literal
        // false and -1F fill two further model parameters on every call.
        model.refundAndReject
                (files, reason, type == 1 ? goodlist : null, type, false, - 1F, orderNo, reasonExplain, backMoney
                        , new HttpRequestCallBack()
                        {
                            @Override
                            public void onSuccess(JSONObject result)
                            {
                                // A reply with no "refund" object, or one without an "id", still
                                // counts as success and reports refund id 0.
                                JSONObject refund = result.optJSONObject("refund");
                                int refund_id = 0;
                                if (refund != null) {
                                    refund_id = refund.optInt("id");
                                }
                                view.v_onGetRefundAndRejectedInputSuccess(refund_id);
                            }

                            @Override
                            public void onError(StatusValues values)
                            {
                                view.v_onGetRefundAndRejectedInputFail(values);
                            }
                        });
    }

    public void getUserOrderDetailsSuccess(JSONObject result)
    {
        try
        {
            // A missing "order" object and a Gson failure both fall through to the generic "数据出错"
            // failure below. The early return keeps that failure from also firing after a success.
            JSONObject orderObject = result.optJSONObject("order");
            if (orderObject != null)
            {
                Order order = new Gson().fromJson(orderObject.toString(), Order.class);
                view.v_getUserOrderDetailsSuccess(order);
                return;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        StatusValues values = new StatusValues();
        values.setError_message("数据出错");
        view.v_getUserOrderDetailsFail(values);
    }


    public void getUserOrderDetailsFail(StatusValues values)
    {
        view.v_getUserOrderDetailsFail(values);
    }
}
