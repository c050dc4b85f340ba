/*
 * Serializable profile of the logged-in user: identity, contact, password flags, cash account,
 * coupon and red-packet counts, and per-status order counts. Fields are filled through setters,
 * and getOrderCountByType folds the order_status_count map into one total for a group of statuses.
 * The counts red_count and coupon_count are kept as Strings, while create_time is an int.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.Map;

public class UserValues implements Serializable {
	private String red_count;
	//	"id": 用户id
//	"invite_code": 邀请码
	private int id;
	private String invite_code;

	//	"mobile": 手机号
	private String mobile;
	//	"have_password": 是否设置了登录密码
	private int have_password;
	//	"have_payment_password": 是否设置了支付密码
	private int have_payment_password;
//  "nickname": 昵称
//  "avatar": 头像
	private String nickname;
	private String gender;//"gender" 性别
	private String avatar;
//  "account": 现金账户
	private Account account;
	private int create_time; // "create_time": 用户创建时间（创建此账号时间）
	//coupon_count  用户优惠卷数量
	private String coupon_count;
	

	/**
	 * Maps an order status to its order count; this class has no setter for it, and while it is
	 * null every total from getOrderCountByType is 0.
	 */
	private Map<Integer,Integer>order_status_count;
	
	public void setId(int id) {
		this.id=id;
	}

	public int getId() {
		return id;
	}
	

	public void setInvite_code(String invite_code) {
		this.invite_code=invite_code;
	}

	public String getInvite_code() {
		return invite_code;
	}
	

	public void setMobile(String mobile) {
		this.mobile=mobile;
	}

	public String getMobile() {
		return mobile;
	}
	

	public void setHave_password(int have_password) {
		this.have_password=have_password;
	}

	public int getHave_password() {
		return have_password;
	}
	

	public void setHave_payment_password(int have_payment_password) {
		this.have_payment_password=have_payment_password;
	}

	public int getHave_payment_password() {
		return have_payment_password;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public int getCreate_time() {
		return create_time;
	}

	public String getRed_count() {
		return red_count;
	}

	public void setRed_count(String red_count) {
		this.red_count = red_count;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public String getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}

	/**
	 * Sums the counts of the given statuses and skips any status absent from the map; a null or
	 * empty array gives 0. For example, the map {1:2, 3:5} with statuses [1, 2, 3] gives 2 + 5 =
	 * 7. A repeated status is counted again, and a null element throws when it is unboxed to int.
	 */
	public int getOrderCountByType(Integer[] status){
		int result=0;
		if(null!=status && status.length!=0){
			for(int s:status){
				if(null!=order_status_count){
				if(order_status_count.containsKey(s)){
					result+=order_status_count.get(s);
				}
				}
			}
		}
		return  result;
	}

}
