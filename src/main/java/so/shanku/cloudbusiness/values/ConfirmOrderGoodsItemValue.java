/*
 * One line of an order being confirmed, holding an amount, a cart id and nested goods and sku
 * objects. It serves BaseOrderGoodsValue by delegating name, price, discount price, picture and
 * supplier id to goods, and the sku text to sku.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class ConfirmOrderGoodsItemValue extends BaseOrderGoodsValue implements Serializable{

	private int amount;
	private int cart_id;
	private ConfirmOrderGoodsValue goods;
	private ConfirmOrderSkuValue sku;

	public int getCart_id() {
		return cart_id;
	}
	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public ConfirmOrderGoodsValue getGoods() {
		return goods;
	}
	public void setGoods(ConfirmOrderGoodsValue goods) {
		this.goods = goods;
	}
	public ConfirmOrderSkuValue getSku() {
		return sku;
	}
	public void setSku(ConfirmOrderSkuValue sku) {
		this.sku = sku;
	}

	/**
	 * Each override except getGoodsAmount dereferences goods or sku, so calling it before the
	 * matching setter throws NullPointerException.
	 */
	@Override
	public String getGoodsName() {
		return goods.getTitle();
	}
	@Override
	public int getGoodsAmount() {
		return amount;
	}
	@Override
	public String getGoodsSku() {
		return sku.getKey_name();
	}
	@Override
	public float getGoodsPrice() {
		return goods.getPrice();
	}
	@Override
	public float getGoodsDiscountPrice() {
		return goods.getD_price();
	}
	@Override
	public String getGoodsPic() {
		return goods.getMain_pic();
	}
    @Override
    public int getSupplierId() {
        return goods.getSupplier_id();
    }
}
