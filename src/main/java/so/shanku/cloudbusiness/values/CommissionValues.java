/*
 * Commission summary of the income screen: four totals kept as Strings, the list of
 * CommissionListValues entries, and the Page data that goes with them.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

public class CommissionValues {
    /**
     * The amounts stay Strings, so they reach the screen as sent and must be parsed before any
     * arithmetic.
     */
    private String current_commission;
    private String total_commission;
    private String sup_commission;
    private String share_commission;
    /**
     * May be null when the data carries no list.
     */
    private List<CommissionListValues> commission_list;
    private Page page;

    public String getCurrent_commission() {
        return current_commission;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public String getSup_commission() {
        return sup_commission;
    }

    public String getShare_commission() {
        return share_commission;
    }

    public List<CommissionListValues> getCommission_list() {
        return commission_list;
    }

    public Page getPage() {
        return page;
    }
}
