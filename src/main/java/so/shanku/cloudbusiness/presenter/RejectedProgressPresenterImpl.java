/*
 * Loads the progress of one refund. The id goes to the shared model's get_RejectedProgress. On
 * success the reply's refund object is mapped to RefundProgress and passed to the view; on error
 * the status passes straight through.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.RefundProgress;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RejectedProgressView;

public class RejectedProgressPresenterImpl implements RejectedProgressPresenter {

    private RejectedProgressView rejectedProgressView;

    private BaseRequestModelImpl baseRequestModel;

    public RejectedProgressPresenterImpl(RejectedProgressView rejectedProgressView){
        this.rejectedProgressView = rejectedProgressView;
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void getRejectedProgressInfo(int refundId) {
        baseRequestModel.get_RejectedProgress(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                rejectedProgressView.v_getRejectedProgressFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // If the reply has no refund object, or parsing throws, neither view method is
                    // called, so the view hears nothing back for that request.
                    if (result.has("refund")) {
                        JSONObject object = result.getJSONObject("refund");
                        // Gson reads the object's JSON text, so any field absent from it keeps its
                        // default value in RefundProgress.
                        RefundProgress progress = new Gson().fromJson(object.toString(), RefundProgress.class);
                        rejectedProgressView.v_getRejectedProgressSuccess(progress);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
