/*
 * Fetches one page of commission records for a day range and page index. It parses the reply into
 * a typed list, an optional page object and an optional total amount for the view. Transport
 * errors go straight to getDeatilsFail. A reply that cannot be parsed is reported through the same
 * method as a DATA_ERROR status with a fixed message.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.CommissionDetailsValues;
import so.shanku.cloudbusiness.business.view.CommDetailsListView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class CommDetailsListPresenterImpl implements CommDetailsListPresenter{
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();
    private CommDetailsListView commDetailsListView;
    public CommDetailsListPresenterImpl(CommDetailsListView commDetailsListView) {
        this.commDetailsListView = commDetailsListView;
    }

    @Override
    public void getCommDeatails(int day, int page_index) {
        businessRequestModel.getCommissionList(day, page_index, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                commDetailsListView.getDeatilsFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    Gson gson = new Gson();
                    // commission_list is required. If it is absent, or its entries do not match
                    // CommissionDetailsValues, the exception is caught below. Gson builds an
                    // ArrayList for a List type.
                    ArrayList<CommissionDetailsValues> commissionList = gson.fromJson(data.getJSONArray("commission_list").toString(),
                            new TypeToken<List<CommissionDetailsValues>>(){}.getType());
                    // Stays null when the reply has no "page" key, so the view must accept a null
                    // page.
                    Page page = null;
                    if (data.has("page")){
                        page = gson.fromJson(data.getJSONObject("page").toString(),Page.class);
                    }

                    // Defaults to an empty string. For example, a reply of {"commission_list":[]}
                    // gives the view an empty list, a null page and "".
                    String amountMoney = "";
                    if (data.has("amount_money")){
                        amountMoney = data.getString("amount_money");
                    }
                    commDetailsListView.getDetailsSuccess(commissionList,page,amountMoney);
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues v = new StatusValues();
                    v.setError("DATA_ERROR");
                    v.setError_message("数据异常");
                    commDetailsListView.getDeatilsFail(v);
                }
            }
        });
    }
}
