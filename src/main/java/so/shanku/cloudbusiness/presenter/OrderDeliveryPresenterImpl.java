/*
 * Fetches delivery tracking for the view through one of two requests and always hands it back as a
 * list of OrderDelivery. A non-empty order number goes to the shared BaseRequestModelImpl, whose
 * "deliver_list" array is parsed whole. An empty or null order number falls back to
 * ScoreRequestModelImpl with the numeric id, and that reply's "express_info" object and "trace"
 * array are joined into a single OrderDelivery. Both paths report errors through the same failure
 * callback.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.OrderDeliveryInfo;
import so.shanku.cloudbusiness.values.OrderDeliveryTrace;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.OrderDeliveryView;

/**
 * 用来实现查看订单物流接口
 *
 */

public class OrderDeliveryPresenterImpl implements OrderDeliveryPresenter {
    private OrderDeliveryView orderDeliveryView;
    private BaseRequestModelImpl baseRequestModel;

    public OrderDeliveryPresenterImpl(OrderDeliveryView orderDeliveryView){
        this.orderDeliveryView = orderDeliveryView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    /**
     * devlierId is only used when orderNo is null or empty; with a non-empty orderNo it is
     * ignored.
     */
    @Override
    public void checkDeliveryInfo(String orderNo,int devlierId) {
        if(!TextUtils.isEmpty(orderNo)){
            baseRequestModel.get_OrdersDeliveryInfo(orderNo, new HttpRequestCallBack() {
                @Override
                public void onError(StatusValues statusValues) {
                    orderDeliveryView.getOrderDeliveryInfoFail(statusValues);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Gson gson = new Gson();
                    // A missing or non-array "deliver_list" becomes "[]", so Gson yields an empty
                    // list and the view gets a success call with no entries.
                    String jsonList = jsonObject.optJSONArray("deliver_list") != null ? jsonObject.optJSONArray("deliver_list").toString() : "[]";
                    List<OrderDelivery> orderDeliveryList = gson.fromJson(jsonList, new TypeToken<List<OrderDelivery>>(){}.getType());
                    orderDeliveryView.getOrderDeliveryInfoSuccess((ArrayList<OrderDelivery>) orderDeliveryList);
                }
            });
        }else{
            //查询幸运物流详情
            ScoreRequestModelImpl.getInstance().getLuckyDeliver(devlierId, new HttpRequestCallBack() {
                @Override
                public void onError(StatusValues statusValues) {
                    orderDeliveryView.getOrderDeliveryInfoFail(statusValues);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Gson gson = new Gson();
                    OrderDelivery delivery = new OrderDelivery();
                    JSONObject deliver = jsonObject.optJSONObject("express_info");

                    // Missing parts become "{}" and "[]", so the single OrderDelivery still
                    // reaches the view with a default info object and an empty trace list.
                    OrderDeliveryInfo deliverInfo = gson.fromJson(deliver != null ? deliver.toString() : "{}", OrderDeliveryInfo.class);
                    String traceJson = jsonObject.optJSONArray("trace") != null ? jsonObject.optJSONArray("trace").toString() : "[]";
                    List<OrderDeliveryTrace> mData = gson.fromJson(traceJson,new TypeToken<List<OrderDeliveryTrace>>() {}.getType());
                    delivery.setOrderDeliveryInfo(deliverInfo);
                    delivery.setOrderDeliveryTraceList(mData);
                    // Wrapped in a one-element list so both branches call the view with the same
                    // type.
                    ArrayList<OrderDelivery> list = new ArrayList<>();
                    list.add(delivery);

                    orderDeliveryView.getOrderDeliveryInfoSuccess(list);
                }
            });
        }

    }
}
