/*
 * Groups one shop's confirmed-order lines with the shop itself, the shops offered for pick-up, a
 * delivery fee and a must_pick_up flag. Every accessor stores or returns its reference directly.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

public class ConfirmOrderShopListValue {
	private List<ConfirmOrderGoodsItemValue> item_list;
	private List<ShopListBean> pick_up_shop_list;
	private ShopListBean shop;
	/**
	 * Kept as text with a default of "0", so a list that never receives a fee reports zero rather
	 * than null.
	 */
	private String deliver_fee = "0";
	private int must_pick_up;

	public int getMust_pick_up() {
		return must_pick_up;
	}

	public void setMust_pick_up(int must_pick_up) {
		this.must_pick_up = must_pick_up;
	}

	public String getDeliver_fee() {
		return deliver_fee;
	}
	public void setDeliver_fee(String deliver_fee) {
		this.deliver_fee = deliver_fee;
	}
	public ShopListBean getShop() {
		return shop;
	}
	public void setShop(ShopListBean shop) {
		this.shop = shop;
	}
	/**
	 * getGoods and setGoods read and write item_list, so the accessor names differ from the field
	 * name.
	 */
	public List<ConfirmOrderGoodsItemValue> getGoods() {
		return item_list;
	}
	public void setGoods(List<ConfirmOrderGoodsItemValue> goods) {
		this.item_list = goods;
	}
	public List<ShopListBean> getPick_up_shop_list() {
		return pick_up_shop_list;
	}

	public void setPick_up_shop_list(List<ShopListBean> pick_up_shop_list) {
		this.pick_up_shop_list = pick_up_shop_list;
	}
}
