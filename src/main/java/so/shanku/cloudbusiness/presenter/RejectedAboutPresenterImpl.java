/*
 * Backs a return screen with two requests to the shared model, both keyed by refund id. One
 * fetches the return's details. The other posts contactNumber, expCode and deliveryMan. Each
 * callback only passes the result to the matching view method, and no state is kept between calls.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedAboutView;

public class RejectedAboutPresenterImpl implements RejectedAboutPresenter {

    private RejectedAboutView rejectedAboutView;
    private BaseRequestModelImpl baseRequestModel;

    public RejectedAboutPresenterImpl(RejectedAboutView rejectedAboutView){
        this.rejectedAboutView = rejectedAboutView;
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void getRejectedAbout(int refundId) {
        baseRequestModel.get_RejectedAbout(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedAboutView.v_getRejectedAboutFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The raw reply JSON goes to the view unparsed, so the view reads its fields
                // itself.
                rejectedAboutView.v_getRejectedAboutSuccess (result);
            }
        });
    }

    @Override
    public void postRejectedSubmitInfo(int refundId, String contactNumber, String expCode, String deliveryMan) {
        // This is the same model call that RejectedSubmitInfoPresenterImpl makes, but here the
        // results go to postDeliveryInfoSuccess or postDeliveryInfoFailed.
        baseRequestModel.post_ejectedSubmitInfo(refundId, contactNumber, expCode, deliveryMan, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedAboutView.postDeliveryInfoFailed(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                rejectedAboutView.postDeliveryInfoSuccess();
            }
        });
    }
}
