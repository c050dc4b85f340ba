/*
 * Submits a feedback entry through the shared request model and reports the result to the feedback
 * view. The three strings go to the model unchanged. On success the response body is ignored; on
 * error the StatusValues goes to the view as it is.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.FeedbackView;

public class FeedbackPersenterImpl implements FeedbackPresenter {
    private FeedbackView feedbackView;
    private BaseRequestModelImpl baseRequestModel;

    public FeedbackPersenterImpl(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void submitFeedback(String content, String contact, String type) {
        baseRequestModel.submitFeedback(content, contact, type,new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                feedbackView.onSubmitFail(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                feedbackView.onSubmitSuccess();
            }
        });
    }
}
