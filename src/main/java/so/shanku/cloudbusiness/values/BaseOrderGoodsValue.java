/*
 * Abstract read-only view of one ordered goods line: name, amount, sku text, price, discounted
 * price, picture and supplier id. ConfirmOrderGoodsItemValue implements it from its nested goods
 * and sku objects.
 */
package so.shanku.cloudbusiness.values;

public abstract class BaseOrderGoodsValue {
    public abstract String getGoodsName();
    public abstract int getGoodsAmount();
    public abstract String getGoodsSku();
    public abstract float getGoodsPrice();
    public abstract float getGoodsDiscountPrice();
    public abstract String getGoodsPic();
    public abstract int getSupplierId();
}
