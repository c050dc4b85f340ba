/*
 * Runs the forgotten-password flow in two server calls. First an SMS code is requested for a phone
 * number, then the phone, code and the new password typed twice are posted to reset it. Each call
 * reports to its own success and failure methods on the view, and success responses are not read.
 * The presenter keeps no state between the two calls, so the caller must pass the same phone
 * number to both.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GetPswView;

public class GetPwdPresenterImpl implements GetPwdPresenter {

    private GetPswView getPwdView;
    private BaseRequestModelImpl baseRequestModel;

    public GetPwdPresenterImpl(GetPswView getPwdView){
       this.getPwdView=getPwdView;
       this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }
    /**获取短信验证码*/
    @Override
    public void get_forget_sms_code(String phone) {
       baseRequestModel.get_Forget_Sms_Code(phone, new HttpRequestCallBack() {
           @Override
           public void onError(StatusValues values) {
               getPwdView.v_sms_code_fail(values);
           }

           @Override
           public void onSuccess(JSONObject object) {
               getPwdView.v_sms_code_success();
           }
       });
    }

    /**重置密码*/
    @Override
    public void getPwd(String phone, String smsCode, String newPsw, String confirmPsw) {
        // The new password and its confirmation are both sent to the server; this method does not
        // compare them.
        baseRequestModel.post_Reset_Psw(phone, smsCode, newPsw, confirmPsw, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                getPwdView.v_get_pwd_fail(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                getPwdView.v_get_pwd_success();
            }
        });
    }
}
