/*
 * Serializable cart entry for an activity or gift item, bundling the chosen SkuValues, the Good,
 * and price, score and group-buy discount figures. The activity id and the gift id share one
 * field, so an entry carries only one of them at a time.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ActivityCartItemValue implements Serializable {

	private int cid;
	private int fid;			// 活动id与赠品id共用
	private int score;
	/**
	 * d_price and scoreMoney are separate floats set independently; nothing here derives one from
	 * the other or from score.
	 */
	private float d_price, scoreMoney;
	private SkuValues sku;		// 所选sku
	private Good goods;
	private float groupBuyDiscountMoney; // 团购活动优惠的钱数
	
	// 团购活动优惠的钱数
	public float getGroupBuyDiscountMoney() {
		return groupBuyDiscountMoney;
	}
	public void setGroupBuyDiscountMoney(float groupBuyDiscountMoney) {
		this.groupBuyDiscountMoney = groupBuyDiscountMoney;
	}
	public Good getGoods() {
		return goods;
	}
	public void setGoods(Good goods) {
		this.goods = goods;
	}
	public SkuValues getSku() {
		return sku;
	}
	public void setSku(SkuValues sku) {
		this.sku = sku;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	
	/**
	 * getAid/setAid and getFid/setFid read and write the same fid field, so setting one overwrites
	 * the other.
	 */
	public int getAid() {
		return fid;
	}
	public void setAid(int fid) {
		this.fid = fid;
	}
	
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public float getScoreMoney() {
		return scoreMoney;
	}
	public void setScoreMoney(float scoreMoney) {
		this.scoreMoney = scoreMoney;
	}
	public float getD_price() {
		return d_price;
	}
	public void setD_price(float d_price) {
		this.d_price = d_price;
	}
}
