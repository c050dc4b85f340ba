/*
 * Handles user registration in two steps. get_register_sms_code asks the shared model to send a
 * code to a phone number, and regist posts the details together with that code. Each result goes
 * back to the view as a success or failure call, and a successful registration also records the
 * account through Utils.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RegistView;

public class RegistPresenterImpl implements RegistPresenter {

    private RegistView registView;

    private BaseRequestModelImpl baseRequestModel;

    public RegistPresenterImpl(RegistView registView) {
        this.registView = registView;
        // getInstance is static, so calling it through the field, which is still null here, is
        // resolved by class.
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void get_register_sms_code(String tel) {
        baseRequestModel.get_Register_Sms_Code(tel, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                registView.v_sms_code_fail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                registView.v_sms_code_success();
            }
        });
    }

    @Override
    public void regist(final String tel, final String psw, String code, final String nickName, final String ivcode) {
        baseRequestModel.post_Register(tel, psw, code, nickName, ivcode, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                registView.v_regist_fail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The login flag, phone, password, nickname and the reply's token are all stored
                // before the view is told of success, so the view's success handler already sees
                // them. If the token is missing, optString yields an empty string rather than
                // null.
                Utils.setIsLogin(true);
                Utils.setMobile(tel);
                Utils.setPsw(psw);
                Utils.setNickName(nickName);
                Utils.setToken(result.optString("token"));
                registView.v_regist_success();
            }
        });
    }

}
