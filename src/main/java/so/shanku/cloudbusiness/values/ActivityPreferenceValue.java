/*
 * Describes one preference rule of an activity: a threshold, either money or piece count as chosen
 * by begin_type, and a type bit mask of benefits. getDesByType renders one benefit of the mask as
 * text, such as "满2件,包邮", formatting numbers through GoodsUtils.getFloatStr.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

import so.shanku.cloudbusiness.utils.GoodsUtils;

public class ActivityPreferenceValue implements Serializable {

	private int id = -1; // 优惠id，没有用-1

	/**
	 * Defaults to -1, so until it is set getDesByType returns "" for every type, because neither
	 * threshold branch matches.
	 */
	private int begin_type = -1;// 1：满多少金钱，2：满多少件
	private float begin_money;// 首先判断(begin_type=1or begin_type=2)，1.满多少金钱 2.满多少数量;begin_money(满多少金额）begin_amount (满多少数量）
	private int begin_amount;

	private int need_amount;// 购买件数
	private float need_money;// 金额

	/**
	 * type is a bit mask with one bit per benefit (1, 2, 4, 8), so a rule with both money off and
	 * free shipping holds 5.
	 */
	private int type; // 1.减钱，2.折扣，4.包邮，8.自定义优惠 ；type=1：减钱 type=2折扣；也有其他的两三个组合
	private float ratio;// 折扣（70为7折）
	private float money;// 减免金额
	private int is_money_acc;// 是否用账户余额购买（0：货到付款，1：账户余额）
	private int is_free_shipping;// 是否免邮（1：是，0：否）
	private String custom_preference;// 自定义优惠
	private float ratio_money; //打折的金额
	public float getNeed_money() {
		return need_money;
	}


	public void setNeed_money(float need_money) {
		this.need_money = need_money;
	}


	public int getNeed_amount() {
		return need_amount;
	}


	public void setNeed_amount(int need_amount) {
		this.need_amount = need_amount;
	}


	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getBegin_type() {
		return begin_type;
	}


	public void setBegin_type(int begin_type) {
		this.begin_type = begin_type;
	}


	public float getBegin_money() {
		return begin_money;
	}


	public void setBegin_money(float begin_money) {
		this.begin_money = begin_money;
	}


	public int getBegin_amount() {
		return begin_amount;
	}


	public void setBegin_amount(int begin_amount) {
		this.begin_amount = begin_amount;
	}


	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public float getMoney() {
		return money;
	}


	public void setMoney(float money) {
		this.money = money;
	}


	public int getIs_money_acc() {
		return is_money_acc;
	}


	public void setIs_money_acc(int is_money_acc) {
		this.is_money_acc = is_money_acc;
	}


	public float getRatio() {
		return ratio;
	}


	public void setRatio(float ratio) {
		this.ratio = ratio;
	}


	public int getIs_free_shipping() {
		return is_free_shipping;
	}


	public void setIs_free_shipping(int is_free_shipping) {
		this.is_free_shipping = is_free_shipping;
	}


	public String getCustom_preference() {
		return custom_preference;
	}


	public void setCustom_preference(String custom_preference) {
		this.custom_preference = custom_preference;
	}


	/**
	 * Returns "" unless every bit of the argument is set in this.type and begin_type is 1 or 2;
	 * otherwise it writes the threshold and then the benefit. Only the arguments 1, 2, 4 and 8 add
	 * benefit text: any other value that passes the mask test reaches the default branch and
	 * yields only the threshold, such as "满2件,".
	 */
	public String getDesByType(int type) {
		if((this.type & type) != type) {
			return "";
		}
		StringBuilder temp = new StringBuilder();
		if(begin_type == 1) {
			//满700元
			temp.append("满"+GoodsUtils.getFloatStr(begin_money)+"元,");
		} else if(begin_type == 2) {
			//满2件
			temp.append("满"+begin_amount+"件,");
		} else {
			return "";
		}
		switch(type) {
		case 1:
			//减100元
			temp.append("减"+GoodsUtils.getFloatStr(money)+"元");
			break;
		case 2:
			//打7折
			temp.append("打"+GoodsUtils.getFloatStr(ratio/10)+"折");
			break;
		case 4:
			//包邮
			temp.append("包邮");
			break;
		case 8:
			//自定义优惠
			temp.append(custom_preference);
			break;
		default:
			break;
		}
		return temp.toString();
	}
	
	public float getRatio_money() {
		return ratio_money;
	}
	
	
	public void setRatio_money(float ratio_money) {
		this.ratio_money = ratio_money;
	}
	
}
