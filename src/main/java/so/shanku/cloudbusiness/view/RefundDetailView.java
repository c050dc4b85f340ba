/*
 * Result of loading one refund's detail: a RefundValues on success, or a StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface RefundDetailView {

    void getRefundDetailSuccess(RefundValues refundValues);

    void getRefundDetailFailed(StatusValues mStatusValues);
}
