/*
 * Read-only record of one tryout the user joined: an int status, the creation time as a long, the
 * ScoreTryOutValue it belongs to and its order.
 */
package so.shanku.cloudbusiness.score.value;

import so.shanku.cloudbusiness.values.ParentOrderValue;

public class UserScoreTryOutValue {
    private int status;
    private long create_time;
    private ScoreTryOutValue score_tryout;
    private ParentOrderValue order;

    public int getStatus() {
        return status;
    }

    public long getCreate_time() {
        return create_time;
    }

    public ScoreTryOutValue getScore_tryout() {
        return score_tryout;
    }

    public ParentOrderValue getOrder() {
        return order;
    }
}
