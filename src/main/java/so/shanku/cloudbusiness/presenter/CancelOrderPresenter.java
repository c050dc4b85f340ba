/*
 * Loads an order's details by status, and submits a refund or rejection with photos, reason,
 * goods, remark and amount.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.List;

import so.shanku.cloudbusiness.values.RefundAndRejectValues;

public interface CancelOrderPresenter
{
    void getUserOrderDetails(String order_no, int status);

    void v_getRefundAndRejectedInput(File[] files, String reason, List<RefundAndRejectValues> goodlist, int type,
                                     String orderno, String remark, int backMoney);
}
