/*
 * Declares the two pay-password actions: requesting an SMS code, then submitting the change.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditPayPswPresenter{
    void onGetPaySmsCode();
    void onEditPayPsw(String oldPsw,String newPsw,String smsCode);
}
