/*
 * A result pair for loading return progress, delivered as one RefundProgress object, or as a
 * StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.RefundProgress;
import so.shanku.cloudbusiness.values.StatusValues;

public interface RejectedProgressView {

    void v_getRejectedProgressSuccess(RefundProgress rejectedProgress);

    void v_getRejectedProgressFail(StatusValues mStatusValues);

}
