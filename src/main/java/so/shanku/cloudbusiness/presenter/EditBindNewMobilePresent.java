/*
 * Two-step contract for rebinding a mobile: request an SMS code, then submit password, number and
 * code.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditBindNewMobilePresent {
    public void onGetBindNewMobileSmsCode(final String mobile);

    public void onEditBindNewMobile(final String psw,final String mobile,final String sms_code);

}
