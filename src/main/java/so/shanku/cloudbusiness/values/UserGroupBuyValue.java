/*
 * One group-buy entry of the user: a long creation time, an is_free_charge flag, a share_url, and
 * the linked Order and GroupBuyGroupValue, all read-only.
 */
package so.shanku.cloudbusiness.values;

public class UserGroupBuyValue {
    private long create_time;
    private int is_free_charge;
    private String share_url;
    private Order order;
    private GroupBuyGroupValue group_buy_group;

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_free_charge() {
        return is_free_charge;
    }

    public String getShare_url() {
        return share_url;
    }

    public Order getOrder() {
        return order;
    }

    public GroupBuyGroupValue getGroup_buy_group() {
        return group_buy_group;
    }
}
