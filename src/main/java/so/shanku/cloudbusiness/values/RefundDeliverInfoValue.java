/*
 * Holds the sender name, address and phone number for goods sent back under a refund, as three
 * independent strings with plain accessors.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class RefundDeliverInfoValue implements Serializable {
    private String refund_deliver_user;     //[退货:退货发货人
    private String refund_deliver_address;  //[退货:退货发货地址
    private String refund_deliver_mobile;   //[退货:退货发货人电话

    public String getRefund_deliver_user() {
        return refund_deliver_user;
    }

    /**
     * The setters store each value as given; nothing here checks for null, empty text or phone
     * format.
     */
    public void setRefund_deliver_user(String refund_deliver_user) {
        this.refund_deliver_user = refund_deliver_user;
    }

    public String getRefund_deliver_address() {
        return refund_deliver_address;
    }

    public void setRefund_deliver_address(String refund_deliver_address) {
        this.refund_deliver_address = refund_deliver_address;
    }

    public String getRefund_deliver_mobile() {
        return refund_deliver_mobile;
    }

    public void setRefund_deliver_mobile(String refund_deliver_mobile) {
        this.refund_deliver_mobile = refund_deliver_mobile;
    }
}
