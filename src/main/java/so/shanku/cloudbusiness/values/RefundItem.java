package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * One goods line of an after-sales record, from the refund's item_list. amount is the quantity
 * being returned.
 */
public class RefundItem extends BaseOrderGoodsValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String sku_key_name;
    private int amount;
    private float price;
    private float d_price;
    private String main_pic;
    private int supplier_id;//子商户id

    public int getAmount() {
        return amount;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public String getGoodsName() {
        return title;
    }

    @Override
    public int getGoodsAmount() {
        return amount;
    }

    @Override
    public String getGoodsSku() {
        return sku_key_name;
    }

    @Override
    public float getGoodsPrice() {
        return price;
    }

    @Override
    public float getGoodsDiscountPrice() {
        return d_price;
    }

    @Override
    public String getGoodsPic() {
        return main_pic;
    }

    @Override
    public int getSupplierId() {
        return supplier_id;
    }
}
