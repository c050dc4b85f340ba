/*
 * Declares a paged request for the user's withdrawal list.
 */
package so.shanku.cloudbusiness.presenter;

public interface WithDrawPresenter {

    void getWithDrawList(int page);

}
