/*
 * Carries one order type code, set by the constructor but publicly writable.
 */
package so.shanku.cloudbusiness.values;

public class OrderFlushBean {
    public int orderType;

    public OrderFlushBean(int orderType) {
        this.orderType = orderType;
    }
}
