/*
 * Wraps three model fetches, each paired with its own success and failure methods on the view.
 * Each method passes a callback to the model. The callback hands the raw JSON reply or the
 * StatusValues error straight to the view without parsing, so checking reply fields is left to the
 * view.
 */
package so.shanku.cloudbusiness.business.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.BusinessInfoView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class BusinessInfoPresenterImpl implements BusinessInfoPresenter {

    private BusinessInfoView businessInfoView;
    /**
     * Set once in the constructor and used by all three calls.
     */
    private BusinessRequestModelImpl businessRequestModel;

    public BusinessInfoPresenterImpl(BusinessInfoView businessInfoView) {
        this.businessInfoView = businessInfoView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getReceiveNameInfo() {
        // Name results go only to the name pair of view methods. The tel and address calls below
        // follow the same pattern, each with its own pair.
        businessRequestModel.getReceiveNameInfo(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                businessInfoView.getReceiveNameFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The whole reply object is passed through unchanged, and no field is required
                // here.
                businessInfoView.getReceiveNameSucceed(data);
            }
        });
    }

    @Override
    public void getReceiveTelInfo() {
        businessRequestModel.getReceiveTelInfo(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                businessInfoView.getReceiveTelFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                businessInfoView.getReceiveTelSucceed(data);
            }
        });
    }

    @Override
    public void getReceiveAddressInfo() {
        businessRequestModel.getReceiveAddressInfo(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                businessInfoView.getReceiveAddressFailure(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                businessInfoView.getReceiveAddressSucceed(data);
            }
        });
    }
}
