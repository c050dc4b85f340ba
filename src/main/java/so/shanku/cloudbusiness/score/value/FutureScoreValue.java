/*
 * Read-only record of an order number, a creation time and a score, all kept as strings and
 * exposed only through getters.
 */
package so.shanku.cloudbusiness.score.value;

public class FutureScoreValue {
    private String order_no;
    private String create_time;
    private String score;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getScore() {
        return score;
    }
}
