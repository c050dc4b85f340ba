/*
 * Success and failure callbacks for sending user feedback.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface UserFeedbackView {

    void userFeedbackSuccess();

    void userFeedbackFail(StatusValues statusValues);
}
