/*
 * Fetches the custom tel info through the model and relays the outcome to the view without
 * inspecting it. The raw JSON reply goes to getCustomTelSucceed, and the StatusValues error goes
 * to getCustomTelFailure.
 */
package so.shanku.cloudbusiness.business.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.CustomCenterView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class CustomCenterPresenterImpl implements CustomCenterPresenter {

    private CustomCenterView customCenterView;
    private BusinessRequestModelImpl businessRequestModel;

    public CustomCenterPresenterImpl(CustomCenterView customCenterView) {
        this.customCenterView = customCenterView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getCustomTelInfo() {
        businessRequestModel.getCustomTelInfo(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                customCenterView.getCustomTelFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // No key is read here, so a reply with missing fields still counts as success and
                // the view must check them.
                customCenterView.getCustomTelSucceed(data);
            }
        });
    }
}
