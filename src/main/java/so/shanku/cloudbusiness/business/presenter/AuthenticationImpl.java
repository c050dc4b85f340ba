/*
 * Posts a list of strings through the model's userRequest and turns the reply into a pass or fail
 * for the view. A transport error is passed on as it is. A reply is a success only when its
 * "error" field is empty; otherwise that text becomes the failure message.
 */
package so.shanku.cloudbusiness.business.presenter;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.AuthenticationView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class  AuthenticationImpl implements  Authentication{
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();
    private AuthenticationView authenticationView;
    public AuthenticationImpl(AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public void post_Authen(ArrayList<String> arrayList) {
        businessRequestModel.userRequest(arrayList, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                authenticationView.AuthenFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A missing "error" key makes getString throw. That lands in the catch below
                    // and reports a fixed parse-error message instead of success.
                    String err = data.getString("error");
                    // TextUtils.isEmpty is true for an empty string, so a reply of {"error":""}
                    // calls AuthenSuccess.
                    if (TextUtils.isEmpty(err)){
                        authenticationView.AuthenSuccess();
                    }
                    else {
                        // The server's error text becomes the failure reason shown to the view.
                        StatusValues values = new StatusValues();
                        values.setError_message(err);
                        authenticationView.AuthenFail(values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues v = new StatusValues();
                    v.setError_message("解析异常");
                    authenticationView.AuthenFail(v);
                }
            }
        });
    }
}
