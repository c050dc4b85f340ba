/*
 * Requests the user contract through the model and hands the view two strings read from the reply:
 * the contract name and its HTML body. Transport errors reach getDataFailure unchanged. Parse
 * failures are turned into a DATA_ERROR status on the same failure method.
 */
package so.shanku.cloudbusiness.business.presenter;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.CompactView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class CompactPresenterImpl implements CompactPresenter {
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();
    private CompactView view;

    public CompactPresenterImpl(CompactView view) {
        this.view = view;
    }

    @Override
    public void getUserContract() {
        businessRequestModel.getUserContract(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getDataFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Both "contract_name" and "html" are required. If either key is missing,
                    // getString throws and the view gets a DATA_ERROR failure.
                    String contract_name = data.getString("contract_name");
                    String contractHtml = data.getString("html");
                    // Success is reported only after both strings are read, so the view never gets
                    // a name without its HTML.
                    view.getDataSucceed(contract_name, contractHtml);
                } catch (JSONException e) {
                    // Only JSONException is caught here. The code and message set below mark a
                    // parse failure, as opposed to a transport error passed through onError.
                    e.printStackTrace();
                    StatusValues v = new StatusValues();
                    v.setError("DATA_ERROR");
                    v.setError_message("数据异常");
                    view.getDataFailure(v);
                }
            }
        });
    }
}
