/*
 * Outcome callbacks for loading delivery information, delivered as an ArrayList of OrderDelivery,
 * or as a StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.StatusValues;

public interface OrderDeliveryView {

    void getOrderDeliveryInfoFail(StatusValues statusValues);

    void getOrderDeliveryInfoSuccess(ArrayList<OrderDelivery> orderDeliveryList);
}
