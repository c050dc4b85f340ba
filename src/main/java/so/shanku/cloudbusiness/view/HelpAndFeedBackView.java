/*
 * Success and failure callbacks for a feedback list request: success supplies FeedBackValues
 * entries together with the Page they arrived with.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface HelpAndFeedBackView {

    void getHelpAndFeedBackListFail(StatusValues statusValues);

    void getHelpAndFeedBackListSuccess(List<FeedBackValues> feedBackValuesList, Page page);
}
