/*
 * One withdrawal record: money and create_time as strings and an int status, all read-only.
 */
package so.shanku.cloudbusiness.values;

public class WithDrawValues {
    private String money;
    private int status;
    private String create_time;

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
