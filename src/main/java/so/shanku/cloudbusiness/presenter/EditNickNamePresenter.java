/*
 * Contract for submitting a new nickname for the current user.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditNickNamePresenter {

    public void onEditNickName(final String nickname);
}
