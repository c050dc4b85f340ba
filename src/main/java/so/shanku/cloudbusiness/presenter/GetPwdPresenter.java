/*
 * Declares the forgotten-password flow: SMS code by phone, then reset.
 */
package so.shanku.cloudbusiness.presenter;

public interface GetPwdPresenter {
    void get_forget_sms_code(String phone);
    void getPwd(String phone, String smsCode,String newPsw, String confirmPsw);
}
