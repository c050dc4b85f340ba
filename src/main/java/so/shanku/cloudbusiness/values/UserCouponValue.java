/*
 * Represents a coupon a user has received: its status, amount, use time and a selection flag for
 * checkout. The validity window is derived from the linked GoodsCouponValue. Timestamps are in
 * seconds and are scaled to milliseconds only when compared with the system clock. Equality and
 * hashing use id alone.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;

public class UserCouponValue implements Serializable {
    private int id;
    private long receive_time;
    private int status;
    private float money;
    private String use_time;
    private GoodsCouponValue coupon;
    private boolean valid;
    /**
     * 是否选中使用
     */
    private boolean bSelected = false;

    public boolean isbSelected() {
        return bSelected;
    }

    public void setbSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public long getUse_time() {
        // use_time is kept as a string. Null or empty returns 0, and any other text is parsed with
        // Long.parseLong, which throws NumberFormatException on non-numeric input.
        if (TextUtils.isEmpty(use_time))
            return 0;
        return Long.parseLong(use_time);
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GoodsCouponValue getCoupon() {
        return coupon;
    }

    public void setCoupon(GoodsCouponValue coupon) {
        this.coupon = coupon;
    }

    public boolean isValid() {
        // Start and end are in seconds, so they are multiplied by 1000 before comparing with
        // System.currentTimeMillis. Status 1 inside the window returns true. In any other case the
        // stored valid flag decides.
        if (getStatus() == 1 &&
                getStartTime()*1000 <= System.currentTimeMillis()
                && getEndTime()*1000 >= System.currentTimeMillis())
            return true;
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCouponValue that = (UserCouponValue) o;

        // Only id is compared, consistent with hashCode, so two objects with the same id count as
        // duplicates in sets and maps even if other fields differ.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public long getStartTime() {
        // Valid-time type 1 counts from the day of receipt: receive_time is floored to a multiple
        // of 86400 seconds. For example, 100000 gives 100000 - 13600 = 86400. Other types use the
        // coupon's fixed start. coupon must be non-null here.
        if (coupon.getValid_time_type() == 1) {
            return receive_time - (receive_time) % (24 * 60 * 60);
        } else {
            return coupon.getValid_start_time();
        }
    }

    public long getEndTime() {
        if (coupon.getValid_time_type() == 1) {
            // For type 1 the window lasts valid_day whole days from the floored start. For
            // example, a start of 86400 with 3 days gives 86400 + 259200 = 345600.
            return getStartTime() + coupon.getValid_day()*(24 * 60 * 60);
        } else {
            return coupon.getValid_end_time();
        }
    }
}
