/*
 * Callback contract for an order-details screen. Each server operation on an order reports back
 * through a pair of methods: one for success, carrying the result, and one for failure, carrying a
 * StatusValues. The operations cover loading the order, choosing a payment way and paying,
 * deleting or cancelling, delivery tracking, confirming receipt, refunds, reminders to ship, and
 * cancelling an inspection.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface UserOrderDetailsView {
    void v_getUserOrderDetailsSuccess(Order order);

    void v_getUserOrderDetailsFail(StatusValues status);

    /**
     * The payment ways arrive as a plain string array rather than as typed values.
     */
    void SelectPayWaySucces(String[] payWay);

    void SelectPayWayFail(StatusValues status);

    void goToPaySuccess(String string);

    void goToPayFail(StatusValues status);

    /**
     * Delete and cancel share one success callback, and the boolean tells the implementer which of
     * the two finished.
     */
    void deleteOrCancelOrderSuccess(boolean isCancel);

    void deleteOrCancelOrderFail(StatusValues status);

    void getOrderDeliveryInfoSuccess(ArrayList<OrderDelivery> orderDeliveries);

    void getOrderDeliveryInfoFail(StatusValues status);

    void confirmOrderReceivedSuccess();

    void confirmOrderReceivedFail(StatusValues status);

    void getRefundDetailSuccess(List<RefundValues> refundValues, int former_operate);
    void getRefundDetailFailed(StatusValues status);

    void remindSendSuccess();
    void remindSendFail(StatusValues status);

    void cancelRefundSuccess();
    void cancelRefundFailed(StatusValues status);

    void cancelInspectSuccess();
    void cancelInspectFailed(StatusValues status);
}
