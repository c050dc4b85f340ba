/*
 * Declares the single action that changes the user's gender.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditSexPresenter{
    void onEditSex(int gender);
}
