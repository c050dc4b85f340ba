/*
 * A result pair for a refund or return input request, where success reports only an int refund
 * state.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface RefundAndRejectedInputView {

    void v_onGetRefundAndRejectedInputSuccess(int mRefundState);

    void v_onGetRefundAndRejectedInputFail(StatusValues mStatusValues);
}
