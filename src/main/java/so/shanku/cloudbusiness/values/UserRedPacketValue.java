/*
 * Holds one red packet a user has received, joined to its RedPacketValue template, and works out
 * when the packet can be used. getStartTime and getEndTime give the usable window in epoch
 * seconds, either counted from the receive day or taken straight from the template. isValid checks
 * the status and that window against the clock. Equality and hashing use only id.
 */
package so.shanku.cloudbusiness.values;

public class UserRedPacketValue {
    private int id;

    private float money;

    private int status;

    private RedPacketValue red;

    private long receive_time;

    private long use_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public RedPacketValue getRed() {
        return red;
    }

    public void setRed(RedPacketValue red) {
        this.red = red;
    }

    public boolean isValid() {
        // Times are in seconds, so each is scaled by 1000 before it is compared with
        // currentTimeMillis; both bounds are inclusive, and red must be set or the time getters
        // throw.
        return this.status == 1 && getStartTime() * 1000 <= System.currentTimeMillis() && getEndTime() * 1000 >= System.currentTimeMillis();
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public long getStartTime() {
        // 如果是领取后有效，则返回领取时间凌晨的值
        if (red.getValid_time_type() == 1) {
            // Rounds down to a multiple of 86400; for example, receive_time 90000 gives 90000 -
            // 3600 = 86400.
            return receive_time - (receive_time % 86400);
        } else {
            return red.getValid_start_time();
        }
    }

    public long getEndTime() {
        // 如果是领取后有效，则返回领取时间凌晨加天数的值
        if (red.getValid_time_type() == 1) {
            // For example, receive_time 90000 with valid_day 3 gives 86400 + 259200 = 345600.
            return receive_time - (receive_time % 86400) + (red.getValid_day() * 86400);
        } else {
            return red.getValid_end_time();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserRedPacketValue that = (UserRedPacketValue) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
