/*
 * Wraps one Order with a payment countdown and share data. These sit beside same-named fields
 * inside Order, and nothing here copies or syncs them.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class OrderNoValues implements Serializable {
    private Order order;
    private int wait_pay_sec;//待付款订单支付剩余时间(秒)

    private ShareValue share;

    /**
     * Returns the wrapped order, which is null until setOrder is called.
     */
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getWait_pay_sec() {
        return wait_pay_sec;
    }

    public void setWait_pay_sec(int wait_pay_sec) {
        this.wait_pay_sec = wait_pay_sec;
    }

    public ShareValue getShare() {
        return share;
    }

    public void setShare(ShareValue share) {
        this.share = share;
    }
}
