/*
 * Requests the commission goods list and passes it to a CommissionCuttView. The items are mapped
 * from the "list" array with Gson in one call; a JSON access error still ends in a success call,
 * carrying an empty list.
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
import so.shanku.cloudbusiness.values.CommissionGoodsValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CommissionCuttView;

public class CommissionCuttGoodsPresenterImpl implements CommissionCuttGoodsPresenter {
    private CommissionCuttView commissionCuttView;
    private BaseRequestModelImpl baseRequestModel;

    public CommissionCuttGoodsPresenterImpl(CommissionCuttView commissionCuttView) {
        this.commissionCuttView = commissionCuttView;

        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    public void getCommissionCuttGoodsList() {

        baseRequestModel.getCommissionCuttGoodsList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                commissionCuttView.v_getCommissionCuttGoodsListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Starts empty so both a missing "list" key and a JSON error give the view an
                // empty list.
                ArrayList<CommissionGoodsValues> commissionGoodsValues = new ArrayList<>();
                try {
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        Gson gson = new Gson();
                        commissionGoodsValues = gson.fromJson(jsonArray.toString(), new TypeToken<List<CommissionGoodsValues>>() {
                        }.getType());
                    }
                    commissionCuttView.v_getCommissionCuttGoodsListSuccess(commissionGoodsValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If "list" exists but is not an array, getJSONArray throws before the
                    // assignment, so the view gets the empty list from above. Gson parse errors
                    // are not JSONException, so this catch does not handle them and they leave the
                    // callback.
                    commissionCuttView.v_getCommissionCuttGoodsListSuccess(commissionGoodsValues);
                }
            }
        });
    }
}
