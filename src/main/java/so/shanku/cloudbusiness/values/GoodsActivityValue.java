/*
 * Models a promotion activity: id, name, start and end timestamps, goods ids, a flag image and
 * text, and a list of ActivityPreferenceValue rules. Each get*Content method filters the rules by
 * one type bit (1 money off, 2 discount, 4 free shipping, 8 custom) and renders them as text.
 * getActivityContent joins their non-empty results with ";". isShowFlag reports whether any rule
 * carries the discount bit.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsActivityValue implements Serializable {

	private int id; // 活动id

	private String name;// 优惠活动名称
	/**
	 * start_time and end_time are stored as given; nothing here compares them with the clock or
	 * with each other.
	 */
	private long start_time;// 活动开始时间（时间戳）
	private long end_time;// 活动结束时间（时间戳）
	private List<ActivityPreferenceValue> preference_list;// 优惠列表
	private List<Integer> gid_list;// 活动包含商品id
	
	//标记图片
	private String goods_flag_image;
	private String goods_flag_text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public List<ActivityPreferenceValue> getPreference_list() {
		return preference_list;
	}

	public void setPreference_list(List<ActivityPreferenceValue> preference_list) {
		this.preference_list = preference_list;
	}

	/**
	 * Returns "" when there are no rules. Sections come in a fixed order (money off, discount,
	 * free shipping, custom), and ";" goes in only when text already precedes. For example, one
	 * rule of type 5 (bits 1 and 4) with begin_type 1, begin_money 100 and money 10 gives
	 * "满100.0元减10.0元;满100.0元包邮".
	 */
	public String getActivityContent() {
		if (preference_list == null || preference_list.size() == 0) {
			return "";
		}
		StringBuilder sbu = new StringBuilder();
		String reduceContent = getReduceContent();
		if (!TextUtils.isEmpty(reduceContent)) {
			sbu.append(reduceContent);
		}

		String discountContent = getDiscountContent();
		if (!TextUtils.isEmpty(discountContent)) {
			if (sbu.length() != 0) {
				sbu.append(";");
			}
			sbu.append(discountContent);
		}

		String freeExpressContent = getFreeExpressContent();
		if (!TextUtils.isEmpty(freeExpressContent)) {
			if (sbu.length() != 0) {
				sbu.append(";");
			}
			sbu.append(freeExpressContent);
		}

		String customContent = getCustomContent();
		if (!TextUtils.isEmpty(customContent)) {
			if (sbu.length() != 0) {
				sbu.append(";");
			}
			sbu.append(customContent);
		}

		return sbu.toString();
	}

	/**
	 * type=1减钱优惠
	 * @return
	 */
	public String getReduceContent() {
		if(preference_list == null || preference_list.size() == 0) {
			return "";
		}
		
		List<ActivityPreferenceValue> temp = new ArrayList<ActivityPreferenceValue>();
		StringBuilder sbu = new StringBuilder();
		ActivityPreferenceValue preferenceValue ;
		for(int i=0; i< preference_list.size(); i++) {
			preferenceValue = preference_list.get(i);
			// A rule counts when bit 1 of its type is set, so a combined type such as 3 is listed
			// both here and in getDiscountContent.
			if((preferenceValue.getType() & 1) == 1) {
				temp.add(preferenceValue);
			}
		}
		
		if(temp.size() == 0) {
			return "";
		}
		for(int i=0 ; i< temp.size();i++) {
			preferenceValue = temp.get(i);
			// Unlike ActivityPreferenceValue.getDesByType, floats are concatenated directly, so a
			// begin_money of 100 and a money of 10 read "满100.0元减10.0元".
			if(preferenceValue.getBegin_type() == 1) {
				sbu.append("满"+preferenceValue.getBegin_money()+"元减"+preferenceValue.getMoney()+"元");
			} else if(preferenceValue.getBegin_type() == 2) {
				sbu.append("满"+preferenceValue.getBegin_amount()+"件减"+preferenceValue.getMoney()+"元");
			}
			// Rules are joined by ","; a comma follows every rule in temp except the last.
			if(i != temp.size()-1) {
				sbu.append(",");
			}
		}
		
		return sbu.toString();
	}
	
	/**
	 * 获取打折信息
	 * type=2打折优惠
	 * @return
	 */
	public String getDiscountContent() {
		if(preference_list == null || preference_list.size() == 0) {
			return "";
		}
		
		StringBuilder sbu = new StringBuilder();
		ActivityPreferenceValue preferenceValue;
		List<ActivityPreferenceValue> temp = new ArrayList<ActivityPreferenceValue>();
		
		
		for(int i=0; i< preference_list.size(); i++) {
			preferenceValue = preference_list.get(i);
			if((preferenceValue.getType() & 2) == 2) {
				temp.add(preferenceValue);
			}
		}
		if(temp.size() == 0) {
			return "";
		}
		for(int i=0 ; i< temp.size();i++) {
			preferenceValue = temp.get(i);
			if(preferenceValue.getBegin_type() == 1) {
				// ratio is divided by 10 as a float, so ratio 70 on a 2-piece threshold reads
				// "满2件打7.0折".
				sbu.append("满"+preferenceValue.getBegin_money()+"元打"+preferenceValue.getRatio()/10+"折");
			} else if(preferenceValue.getBegin_type() == 2) {
				sbu.append("满"+preferenceValue.getBegin_amount()+"件打"+preferenceValue.getRatio()/10+"折");
			}
			if(i != temp.size()-1) {
				sbu.append(",");
			}
		}
		
		return sbu.toString();
	}

	/**
	 * @return 获取包邮信息
	 */
	public String getFreeExpressContent() {
		if(preference_list == null || preference_list.size() == 0) {
			return "";
		}
		
		List<ActivityPreferenceValue> temp = new ArrayList<>();
		StringBuilder sbu = new StringBuilder();
		ActivityPreferenceValue preferenceValue;
		for(int i=0; i< preference_list.size(); i++) {
			preferenceValue = preference_list.get(i);
			if((preferenceValue.getType() & 4) == 4) {
				temp.add(preferenceValue);
			} 
		}
		
		if(temp.size() == 0) {
			return "";
		}

		//包邮只要最便宜的
		ActivityPreferenceValue minAmount = null;
		ActivityPreferenceValue minMoney = null;

		// Keeps only the lowest threshold for each begin_type, and the strict > keeps the earlier
		// rule on ties; rules with any other begin_type are skipped. For example, money thresholds
		// of 99 and 59 and piece thresholds of 3 and 2 give "满59.0元包邮,满2件包邮".
		for(int i= 0; i< temp.size(); i++){
			preferenceValue = temp.get(i);
			if(preferenceValue.getBegin_type() == 1){
				if(minMoney == null){
					minMoney = preferenceValue;
				}else{
					if(minMoney.getBegin_money()>preferenceValue.getBegin_money()){
						minMoney = preferenceValue;
					}
				}
			}else if(preferenceValue.getBegin_type()==2){
				if(minAmount == null){
					minAmount = preferenceValue;
				}else{
					if (minAmount.getBegin_amount()>preferenceValue.getBegin_amount()){
						minAmount = preferenceValue;
					}
				}
			}
		}
		// The "," goes in only when both a money threshold and a piece threshold were found.
		if(minMoney!=null){
			sbu.append("满"+minMoney.getBegin_money()+"元包邮");
			if(minAmount!=null){
				sbu.append(",");
			}
		}
		if(minAmount!=null){
			sbu.append("满"+minAmount.getBegin_amount()+"件包邮");
		}
		
		return sbu.toString();
	}
	
	/**
	 * 自定义优惠
	 * @return
	 */
	public String getCustomContent() {
		if(preference_list == null || preference_list.size() == 0) {
			return "";
		}
		
		StringBuilder sbu = new StringBuilder();
		ActivityPreferenceValue preferenceValue;
		List<ActivityPreferenceValue> temp = new ArrayList<>();
		
		for(int i=0; i< preference_list.size(); i++) {
			preferenceValue = preference_list.get(i);
			// Custom rules append custom_preference right after the threshold text; through string
			// concatenation, a null text appears as "null".
			if((preferenceValue.getType() & 8) == 8) {
				temp.add(preferenceValue);
			} 
		}
		
		if(temp.size() == 0) {
			return "";
		}
		for(int i=0 ; i< temp.size();i++) {
			preferenceValue = temp.get(i);
			if(preferenceValue.getBegin_type() == 1) {
				sbu.append("满"+preferenceValue.getBegin_money()+"元"+preferenceValue.getCustom_preference());
			} else if(preferenceValue.getBegin_type() == 2) {
				sbu.append("满"+preferenceValue.getBegin_amount()+"件"+preferenceValue.getCustom_preference());
			}
			if(i != temp.size()-1) {
				sbu.append(",");
			}
		}
		
		return sbu.toString();
	}

	public String getGoods_flag_image() {
		return goods_flag_image;
	}

	public void setGoods_flag_image(String goods_flag_image) {
		this.goods_flag_image = goods_flag_image;
	}

	public String getGoods_flag_text() {
		return goods_flag_text;
	}

	public void setGoods_flag_text(String goods_flag_text) {
		this.goods_flag_text = goods_flag_text;
	}
	
	/**
	 * True as soon as any rule has discount bit 2, and false for a null or empty list. Unlike
	 * getDiscountContent, it ignores begin_type.
	 */
	public boolean isShowFlag(){
		if(preference_list == null || preference_list.size() == 0) {
			return false;
		}
		
		for(ActivityPreferenceValue preferenceValue : preference_list){
			if((preferenceValue.getType()& 2) == 2){
				return true;
			}
		}
		
		return false;
	}
	
}
