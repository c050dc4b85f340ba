/*
 * Declares refreshing an order's status and loading its detail, both by order id.
 */
package so.shanku.cloudbusiness.presenter;

public interface PayResultPresenter {

    void refreshOrderStatus(String orderId);

    void getOrderDetail(String orderId);
}
