/*
 * Sends an avatar to the server through the shared request model and passes the outcome to the
 * avatar view. Each entry point hands its payload straight to the model with a callback. On
 * failure the callback relays the server's StatusValues; on success it signals the view without
 * reading the response JSON.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UpLoadAvatarView;

public class UploadAvatarPresenterImpl implements UploadAvatarPresenter {
    private UpLoadAvatarView upLoadAvatarView;
    private BaseRequestModelImpl uploadAvatarModel;

    public UploadAvatarPresenterImpl(UpLoadAvatarView upLoadAvatarView) {
        this.upLoadAvatarView = upLoadAvatarView;
        // The model comes from getInstance, so the presenters here all send their requests through
        // the same shared instance.
        uploadAvatarModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onUploadAvatar(File file) {
        uploadAvatarModel.uploadAvatar(file, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                upLoadAvatarView.v_onSaveAvatarFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                upLoadAvatarView.v_onSaveAvatarSuccess();
            }
        });
    }

    @Override
    public void onUploadAvatar2(String data) {
        uploadAvatarModel.uploadAvatar2(data, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                upLoadAvatarView.v_onSaveAvatarFail(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                upLoadAvatarView.v_onSaveAvatarSuccess();
            }
        });
    }
}
