/*
 * Contract for changing the login password: old password plus the new one entered twice.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditLoginPswPresenter {
    public void onEditLoginPsw(String oldPsw, String newPsw, String confirmPsw);
}
