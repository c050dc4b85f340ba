/*
 * Uploads certificate files, together with their type and site type, through the shared request
 * model and reports the outcome to SubmitCertificateView. Success carries no data to the view.
 * Failure passes the request status so the view can show it.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SubmitCertificateView;

public class SubmitCertificatePresenterImpl implements SubmitCertificatePresenter {

    private SubmitCertificateView submitCertificateView;
    private BaseRequestModelImpl baseRequestModel ;


    public SubmitCertificatePresenterImpl(SubmitCertificateView submitCertificateView) {
        this.submitCertificateView = submitCertificateView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void postSubmitCertificateData(int type, String site_type, File[] file) {
        // The files array is passed straight to the model. On success, the response body is not
        // read.
        baseRequestModel.submitCertificateData(type, site_type, file, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                submitCertificateView.postSubmitCertificateFail(values);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                submitCertificateView.postSubmitCertificateSuccess();
            }
        });
    }
}
