/*
 * Callbacks for a return and after-sale list: loading RefundValues with a Page, deleting an entry,
 * and cancelling a refund.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface RejectedAndAfterSaleListView {

    void v_getRejectedAndAfterSaleListSuccess(ArrayList<RefundValues> refundValuesList, Page page);

    void v_getRejectedAndAfterSaleListFail(StatusValues mStatusValues);

    void v_deleteRejectedAndAfterSaleSuccess();

    void v_deleteRejectedAndAfterSaleFail(StatusValues mStatusValues);

    void cancelRefundFailed(StatusValues statusValues);

    /**
     * Neither delete success nor cancel success carries any data identifying the affected item.
     */
    void cancelRefundSuccess();
}
