package so.shanku.cloudbusiness.values;

/**
 * One goods line of an after-sales record, from the refund's item_list: the same fields as an
 * order's goods line. amount is the quantity being returned.
 */
public class RefundItem extends OrderItem {
    private static final long serialVersionUID = 1L;

    public float getPrice() {
        return getGoodsPrice();
    }
}
