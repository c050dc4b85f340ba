/*
 * Number and status code of a parent order, with its own status wording.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class ParentOrderValue implements Serializable {
    private int status;
    /**
     * Package-private, unlike status, yet also exposed through getNo and setNo.
     */
    String no;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Groups codes more coarsely than Order.getStatus_str and has no pick-up branch: 2 and 3 read
     * "待配货", and 4 and 5 read "待收货". Codes 91 and 92 are cancellation-review states, and unknown
     * codes give an empty string.
     */
    public String getStatusStr() {
        switch (status) {
            case 0:
                return "已删除";
            case 1:
                return "待支付";
            case 2:
            case 3:
                return "待配货";
            case 4:
            case 5:
                return "待收货";
            case 6:
                return "已收货待评价";
            case 7:
                return "已完成";
            case 8:
                return "售后中";
            case 9:
                return "订单取消";
            case 91:
                return "订单取消待商户审核";
            case 92:
                return "订单取消待管理审核";
            default:
                return "";
        }

    }
}
