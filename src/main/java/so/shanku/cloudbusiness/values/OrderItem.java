package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * One goods line of an order, from the order's item_list, the same objects RefundAndRejectValues
 * is parsed from. goods is the ordered goods itself. The line shows the ordered amount, the price
 * struck through and d_price as the price paid.
 */
public class OrderItem extends BaseOrderGoodsValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String sku_key_name;
    private int amount;
    private float price;
    private float d_price;
    private String main_pic;
    private int supplier_id;//子商户id
    private OrderProduct goods;

    public int getAmount() {
        return amount;
    }

    public String getSku_key_name() {
        return sku_key_name;
    }

    public OrderProduct getOrderProduct() {
        return goods;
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
