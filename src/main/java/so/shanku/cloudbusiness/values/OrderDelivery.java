/*
 * Delivery record for an order: express info, a trace list and the delivered item list. Accessor
 * names differ from the fields they use: getOrderDeliveryInfo reads express_info,
 * getOrderDeliveryTraceList reads trace, and getOrderDeliveryGoodList reads item_list.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class OrderDelivery implements Serializable {

    private OrderDeliveryInfo express_info;
    private List<OrderDeliveryTrace> trace;
    private List<OrderDeliveryGood> item_list;


    public List<OrderDeliveryGood> getOrderDeliveryGoodList() {
        return item_list;
    }

    public void setOrderDeliveryGoodList(List<OrderDeliveryGood> item_list) {
        this.item_list = item_list;
    }

    public OrderDeliveryInfo getOrderDeliveryInfo() {
        return express_info;
    }

    public void setOrderDeliveryInfo(OrderDeliveryInfo express_info) {
        this.express_info = express_info;
    }

    public List<OrderDeliveryTrace> getOrderDeliveryTraceList() {
        return trace;
    }

    public void setOrderDeliveryTraceList(List<OrderDeliveryTrace> trace) {
        this.trace = trace;
    }

}
