package so.shanku.cloudbusiness.values;

/**
 * One entry of the commission list of the income screen (CommissionValues.commission_list).
 */
public class CommissionListValues {
    private String title;
    private String commission;
    private long create_time;

    public String getTitle() {
        return title;
    }

    public String getCommission() {
        return commission;
    }

    public long getCreate_time() {
        return create_time;
    }
}
