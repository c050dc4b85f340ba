/*
 * Requests one supplier's details for a user through the shared request model. When the reply
 * holds a supplier object, Gson maps it onto SuppliersDetailsValues for the view. Request errors
 * go to the view's failure callback unchanged.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.SuppliersDetailsValues;
import so.shanku.cloudbusiness.business.view.SuppliersDetailsStatusView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class SuppliersDetailsPresenterImpl implements SuppliersDetailsPresenter {

    private SuppliersDetailsStatusView suppliersDetailsStatusView;
    private BusinessRequestModelImpl businessRequestModel;

    public SuppliersDetailsPresenterImpl(SuppliersDetailsStatusView suppliersDetailsStatusView) {
        this.suppliersDetailsStatusView = suppliersDetailsStatusView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();

    }

    @Override
    public void post_SuppliersDetails(String supplier_id,String user_id) {
        businessRequestModel.get_MySuppliersDetails(supplier_id,user_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {
                suppliersDetailsStatusView.post_SuppliersDetailsStatusFail(object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Without a supplier key neither view callback runs, so the view gets no outcome
                // for that reply.
                if (object.has("supplier")) {
                    try {
                        JSONObject supplierObj = object.getJSONObject("supplier");
                        // The nested object is serialised back to text because Gson is given a
                        // string here, not an org.json object.
                        SuppliersDetailsValues detailsValues=new Gson().fromJson(supplierObj.toString(),SuppliersDetailsValues.class);
                        suppliersDetailsStatusView.post_SuppliersDetailsStatusSuccess(detailsValues);
                    } catch (JSONException e) {
                        // A supplier value that is not a JSON object throws here, and this also
                        // leaves the view without a callback.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
