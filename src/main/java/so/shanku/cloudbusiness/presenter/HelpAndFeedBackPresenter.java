/*
 * Declares the request for one page of the user's feedback list.
 */
package so.shanku.cloudbusiness.presenter;

public interface HelpAndFeedBackPresenter {
    void postFeedBackList(int page);
}
