/*
 * Holds one withdrawal: the money as text, an int status, and the create and apply times as longs.
 * Status and create_time can be set; money and apply_time can only be read.
 */
package so.shanku.cloudbusiness.business.values;

import java.io.Serializable;

/**
 * One withdrawal record. The times are epoch seconds.
 */
public class WithdrawItemValues implements Serializable {
    private String money;
    private int status;
    private long create_time;
    private long apply_time;

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getApply_time() {
        return apply_time;
    }
}
