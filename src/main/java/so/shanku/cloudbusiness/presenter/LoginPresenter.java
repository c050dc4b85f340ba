/*
 * Declares the login screen's two requests: signing in and loading the user's details.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * 登录页 的Presenter层接口
 */

public interface LoginPresenter {
    public void onLogin(String mobile, String psw, String token);

    public void getMineDetails();
}
