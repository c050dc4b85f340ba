/*
 * Callbacks for a help-and-feedback detail screen covering three requests, each with its own
 * success and failure method: loading one FeedBackValues record, loading a paged list of comments,
 * and submitting a user application.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface HelpAndFeedBackDetailsView {

    void getHelpAndFeedBackDetailsFail(StatusValues statusValues);

    void getHelpAndFeedBackDetailsSuccess(FeedBackValues feedBackValues);

    void getHelpAndFeedBackCommentSuccess(List<FeedBackValues> feedBackValuesList, Page page);

    void getHelpAndFeedBackCommentFail(StatusValues statusValues);

    void userApplyFeedbackFail(StatusValues statusValues);

    void userApplyFeedbackSuccess();
}
