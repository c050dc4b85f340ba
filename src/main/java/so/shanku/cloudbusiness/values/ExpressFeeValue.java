/*
 * Records a shop id, its shop name and the express fee for that shop; setters store values
 * unchanged.
 */
package so.shanku.cloudbusiness.values;

public class ExpressFeeValue {


	private int sid;
	private float fee;//快递费
	private String shopName;

	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public float getFee() {
		return fee;
	}
	public void setFee(float fee) {
		this.fee = fee;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
