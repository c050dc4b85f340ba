/*
 * Drives the login screen: it posts mobile, password and token through the shared request model
 * and reports back to the login view. On success it stores the login flag, the returned token and
 * uid, and the entered mobile and password through Utils before telling the view, so code run from
 * that callback can already read them. The details request parses the user object into UserValues.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;
import so.shanku.cloudbusiness.view.LoginView;

/**
 *  登录页
 */

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView ;
    private BaseRequestModelImpl baseRequestModel;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onLogin(final String mobile, final String psw, String token) {

        baseRequestModel.post_Login(mobile, psw, token, new HttpRequestCallBack() {

            @Override
            public void onError(StatusValues statusValues) {
                loginView.v_onLoginFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Utils.setIsLogin(true);
                // optString defaults to an empty string, so a reply without token or uid stores
                // empty values instead of failing.
                Utils.setToken(jsonObject.optString("token",""));
                Utils.setUid(jsonObject.optString("uid", ""));
                Utils.setMobile(mobile);
                Utils.setPsw(psw);
                loginView.v_onLoginSuccess();
            }
        });

    }

    @Override
    public void getMineDetails() {

        baseRequestModel.getMineDetails(new HttpRequestCallBack() {

            @Override
            public void onError(StatusValues statusValues) {
                loginView.v_onMineDetailsFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    // Without a user object, or if parsing throws, the exception is only printed
                    // and the view gets no callback at all.
                    if (jsonObject.has("user")) {
                        JSONObject obj = jsonObject.optJSONObject("user");
                        UserValues userValues = new Gson().fromJson(obj.toString(), UserValues.class);
                        loginView.v_onMineDetailsSuccess(userValues);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

}
