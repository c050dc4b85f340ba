/*
 * Declares one call that submits an application from files, a note, selected
 * RefundAndRejectValues, infoType, isSelectAll, total, managePhone, manageName and order.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.List;

import so.shanku.cloudbusiness.values.RefundAndRejectValues;

/**
 * RefundAndRejectedInputPresenter
 * 提交申请
 *
 */

public interface RefundAndRejectedInputPresenter {
    void v_getRefundAndRejectedInput(File[] fileList,String Note,List<RefundAndRejectValues>refundList,
                                       int infoType,boolean isSelectAll,float total,
                                       String managePhone,String manageName,int order);
}
