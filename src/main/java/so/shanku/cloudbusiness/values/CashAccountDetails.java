package so.shanku.cloudbusiness.values;

/**
 * One entry of the details list of the cash account.
 */
public class CashAccountDetails {
    private String title;
    private String money;
    private long create_time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public long getCreate_time() {
        return create_time;
    }
}
