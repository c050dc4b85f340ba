/*
 * Callbacks for a refund and return list: success passes an ArrayList of RefundAndRejectValues
 * with no Page, and failure passes a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface RefundAndRejectedView {

    void v_onGetRefundAndRejectedListSuccess(ArrayList<RefundAndRejectValues> refundAndRejectValuesList);

    void v_onGetRefundAndRejectedListFail(StatusValues mStatusValues);
}
