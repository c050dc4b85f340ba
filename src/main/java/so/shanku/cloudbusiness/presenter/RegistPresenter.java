/*
 * Contract for requesting a registration SMS code and then submitting the registration.
 */
package so.shanku.cloudbusiness.presenter;

public interface RegistPresenter {
    void get_register_sms_code(final String tel);
    void regist(final String tel, final String psw, String code, final String nickName, final String ivcode);
}
