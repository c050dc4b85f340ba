/*
 * One commission share record: its time, an is_valid flag, and the receiving user.
 */
package so.shanku.cloudbusiness.values;

public class CommissionShareValues {
    private long create_time;
    /**
     * is_valid is an int, so callers compare it with a number, not as a boolean.
     */
    private int is_valid;
    private CommissionShareUserValues to_user;

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public CommissionShareUserValues getTo_user() {
        return to_user;
    }
}
