/*
 * Requests one page of commission-share records and hands the records and paging info to a
 * CommissionShareView. Results live in locals of each callback, so no state carries over between
 * pages; missing keys fall back to an empty list and a default Page.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CommissionShareValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CommissionShareView;

/**
 * Description:佣金分享
 */
public class CommissionSharePresenterImpl implements CommissionSharePresenter {
    private CommissionShareView commissionShareView;
    private BaseRequestModelImpl baseRequestModel;

    public CommissionSharePresenterImpl(CommissionShareView commissionShareView) {
        this.commissionShareView = commissionShareView;

        baseRequestModel = BaseRequestModelImpl.getInstance();
    }


    public void getCommissionShareList(int page) {

        baseRequestModel.getCommissionShareList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                commissionShareView.v_getCommissionShareListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Defaults used when the response lacks "list" or "page", so a reply such as
                // {"list":[]} still passes a non-null Page to the view.
                ArrayList<CommissionShareValues> commissionShareValues = new ArrayList<>();
                Page mPage = new Page();
                try {
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        Gson gson = new Gson();
                        // The TypeToken carries the element type CommissionShareValues, so Gson
                        // builds typed objects instead of generic maps.
                        commissionShareValues = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommissionShareValues>>() {
                        }.getType());
                    }
                    if (jsonObject.has("page")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("page");
                        Gson pageGson = new Gson();
                        mPage = pageGson.fromJson(jsonObject2.toString(), Page.class);
                    }
                    commissionShareView.v_getCommissionShareListSuccess(commissionShareValues, mPage);
                } catch (JSONException e) {
                    // A JSON access error is only logged; unlike a request error, it gives the
                    // view no callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
