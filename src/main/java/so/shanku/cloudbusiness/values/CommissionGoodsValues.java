/*
 * Serializable pairing of a GoodsValues item with its commission amount and order count; getters
 * return the stored reference and values directly, and setters store them unchanged.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CommissionGoodsValues implements Serializable{

	private float commission;		// 佣金
	private GoodsValues goods;
	private int order_count;

	public int getOrder_count() {
		return order_count;
	}
	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}
	public float getCommission() {
		return commission;
	}
	public void setCommission(float commission) {
		this.commission = commission;
	}
	public GoodsValues getGoods() {
		return goods;
	}
	public void setGoods(GoodsValues goods) {
		this.goods = goods;
	}
}
