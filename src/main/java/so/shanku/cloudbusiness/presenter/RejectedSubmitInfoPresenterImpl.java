/*
 * Posts shipping details for a refund through the shared model and tells the view whether the post
 * worked. The reply body is not read; only which callback fires matters.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedSubmitInfoView;

public class RejectedSubmitInfoPresenterImpl implements RejectedSubmitInfoPresenter {

    private RejectedSubmitInfoView rejectedSubmitInfoView;
    private BaseRequestModelImpl baseRequestModel;

    public RejectedSubmitInfoPresenterImpl(RejectedSubmitInfoView rejectedSubmitInfoView){
        this.rejectedSubmitInfoView = rejectedSubmitInfoView;
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void postRejectedSubmitInfo(int refundId, String contactNumber, String expCode, String deliveryMan) {
        // The four arguments pass through unchanged. RejectedAboutPresenterImpl makes the same
        // call and differs only in which view methods it reports to.
        baseRequestModel.post_ejectedSubmitInfo(refundId, contactNumber, expCode, deliveryMan, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedSubmitInfoView.v_postRejectedSubmitInfoFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                rejectedSubmitInfoView.v_postRejectedSubmitInfoSuccess();
            }
        });
    }

}
