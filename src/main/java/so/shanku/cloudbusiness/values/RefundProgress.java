/*
 * One step of a refund's progress: numeric status, its display text status_str and a money string.
 */
package so.shanku.cloudbusiness.values;

public class RefundProgress {
    private int status;
    private String status_str;
    private String money;

    public int getStatus() {
        return status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getMoney() {
        return money;
    }
}
