/*
 * Contract for the actions of a single order's detail screen: loading the order, changing its
 * state, refund and delivery lookups, and payment.
 */
package so.shanku.cloudbusiness.presenter;

public interface UserOrderDetailsPresenter {

    void getUserOrderDetails(String orderId, int ii);


    void deleteOrCancel(String orderId, boolean flag);

    void confirmReceived(String orderId);

    void remingSend(String orderId);

    void getSelectPayWay();

    void getRefundDetail(String order_id);
    void getDeliveryInfo(String order_id);


    void cancelRefund(int refundId);
    void cancelInspect(int refundId);


    void goToPay(String orderId, String pdCash, String trueOrderId);
}
