/*
 * Outcome of a feedback submit: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface FeedbackView {

    void onSubmitSuccess();

    void onSubmitFail(StatusValues values);
}
