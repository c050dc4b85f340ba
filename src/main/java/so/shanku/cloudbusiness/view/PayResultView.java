/*
 * Callbacks for a payment result: the order status as an int, and the full Order. Status failure
 * passes no StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.StatusValues;

public interface PayResultView {

    void getOrderStatusSuccess(int status);

    void getOrderStatusFail();

    void getOrderDetailSuccess(Order order);

    void getOrderDetailFail(StatusValues statusValues);
}
