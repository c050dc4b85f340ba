/*
 * Loads the refund and reject items of one order and hands them to the view as
 * RefundAndRejectValues. Each reply rebuilds the list field from "item_list", and the order-level
 * shop from "shop" and the pick-up flag from "order" are copied onto every item, so the view reads
 * them per item.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundAndRejectedView;

/**
 * RefundAndRejectPresenterImpl
 * 获取退换货内容数据
 *
 */

public class RefundAndRejectPresenterImpl implements RefundAndRejectPresenter {
    /**
     * Replaced with a new list on every successful reply, so an earlier result is never appended
     * to.
     */
    private ArrayList<RefundAndRejectValues> refundAndRejectList;
    private RefundAndRejectedView refundAndRejectedView;
    private BaseRequestModelImpl baseRequestModel;

    public RefundAndRejectPresenterImpl(RefundAndRejectedView refundAndRejectedView){
        this.refundAndRejectedView = refundAndRejectedView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }


    @Override
    public void getRefundAndRejectList(String orderNo) {
        baseRequestModel.get_onGetRefundAndRejectList(orderNo, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                refundAndRejectedView.v_onGetRefundAndRejectedListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                refundAndRejectList =new ArrayList<>();
                try {
                    // Without "item_list" the view still gets a success call, with an empty list.
                    if(jsonObject.has("item_list")){
                        // Stays null when the reply has no "shop"; that null is then set on every
                        // item.
                        ShopListBean refundRejectShop=null;
                        if(jsonObject.has("shop")){
                            JSONObject shopJSON = jsonObject.getJSONObject("shop");
                            Gson gson=new Gson();
                            refundRejectShop=gson.fromJson(shopJSON.toString(),ShopListBean.class);
                        }
                        // The flag is true only when "order" holds "is_pick_up" equal to 1; a
                        // missing key gives 0 via optInt and so false, as does a missing "order".
                        boolean isPickUp=false;
                        if (jsonObject.has("order")) {
                            // 订单扩展信息
                             isPickUp = jsonObject.getJSONObject("order")
                                    .optInt("is_pick_up") == 1 ? true
                                    : false;
                        }
                        JSONArray itemList = jsonObject.getJSONArray("item_list");
                        for (int i = 0; i <itemList.length() ; i++) {
                            JSONObject o = itemList.getJSONObject(i);
                            Gson gson=new Gson();
                            // Each element is parsed alone so the shared shop and pick-up flag can
                            // be attached before it is added; e.g. three items all get the same
                            // shop instance.
                            RefundAndRejectValues data=gson.fromJson(o.toString(),RefundAndRejectValues.class);
                            data.setRefundRejectShop(refundRejectShop);
                            data.setPickUp(isPickUp);
                            refundAndRejectList.add(data);
                        }
                    }
                    refundAndRejectedView.v_onGetRefundAndRejectedListSuccess(refundAndRejectList);
                } catch (JSONException e) {
                    // On a JSONException the error is printed and the view is told, marked DATA_ERROR.
                    e.printStackTrace();
                    StatusValues error = new StatusValues();
                    error.setError("DATA_ERROR");
                    error.setError_message("数据异常");
                    refundAndRejectedView.v_onGetRefundAndRejectedListFail(error);
                }

            }
        });

    }
}
