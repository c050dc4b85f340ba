/*
 * Callbacks for an order list and the actions on it. setOrders delivers orders with a Page.
 * Delete, cancel, pay, confirm receipt and remind-to-send each have a success and a failure
 * method.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface OrdersView {

    void setOrders(ArrayList<Order> date, Page page);

    void deleteOrderFail(StatusValues statusValues);

    void deleteOrderSuccess();

    void cancelOrderFail(StatusValues statusValues);

    void cancelOrderSuccess();

    void goToPayFail(StatusValues statusValues);

    /**
     * Only pay success carries data: an order number string.
     */
    void goToPaySuccess(String orderNumber);

    void confirmOrderReceivedFail(StatusValues statusValues);

    void confirmOrderReceivedSuccess();

    void remindSendFail(StatusValues statusValues);

    void remindSendSuccess();
}
