/*
 * Declares one request loading refund and reject items for an order number.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * RefundAndRejectPresenter
 * 获取退换货内容数据
 *
 */

public interface RefundAndRejectPresenter {
    void getRefundAndRejectList(String orderNo);

}
