/*
 * Plain data holder for a user record covering identity, profile, level progress, recommend codes,
 * chat and push identifiers, and a friend alias. Each property has one getter and one setter that
 * read or write the field directly, with no checks or conversions. Every field except user_sex is
 * a String, so numeric-looking values such as level points and times are stored as text and must
 * be parsed by whoever reads them. The class defines no equals or hashCode, so two instances
 * compare by identity.
 */
package so.shanku.cloudbusiness.values;

public class Yunyue_user{
	/**
	 * The int id in UserValue is a number, but the id here is text, so matching the two needs an
	 * explicit conversion.
	 */
	private String user_id;
	private String user_name;
	private String user_phone;
	private String user_type;
	private String user_nick_name;
	/**
	 * The last login time is a String, not a number, so ordering by it depends on its text format.
	 */
	private String user_lastlogin_time;
	private String user_logo;
	private String user_logo_thumb;
	/**
	 * This is the only primitive field, so it reads as 0 until set while every String field reads
	 * as null; an unset sex can't be told apart from a stored 0.
	 */
	private int user_sex;
	private String user_birthday;
	private String user_signature;
	/**
	 * The level and the point fields below are all Strings, so any arithmetic on them needs
	 * parsing first, and that parsing fails on null or non-numeric text.
	 */
	private String user_level;
	private String user_level_point;
	private String user_cover;
	private String user_address;
	/**
	 * user_self_recommend_code and user_recommend_code are separate fields with their own
	 * accessors; setting one leaves the other unchanged.
	 */
	private String user_self_recommend_code;
	private String friend_alias;
	private String user_recommend_code;
	private String user_emchat_name;
	private String user_qr_code;
	private String user_push_channel_id;
	private String user_next_level_need_point;
	private String user_level_name;
	private String user_last_level_point;
	private String user_no;
	
	/**
	 * row_number is kept as text like the other fields and is returned exactly as it was set.
	 */
	private String row_number;
	
	
	public void setUser_id(String user_id) {
		this.user_id=user_id;
	}

	public String getUser_id() {
		return user_id;
	}
	

	public void setUser_name(String user_name) {
		this.user_name=user_name;
	}

	public String getUser_name() {
		return user_name;
	}
	

	public void setUser_phone(String user_phone) {
		this.user_phone=user_phone;
	}

	public String getUser_phone() {
		return user_phone;
	}
	

	public void setUser_type(String user_type) {
		this.user_type=user_type;
	}

	public String getUser_type() {
		return user_type;
	}
	

	public void setUser_nick_name(String user_nick_name) {
		this.user_nick_name=user_nick_name;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}
	

	public void setUser_lastlogin_time(String user_lastlogin_time) {
		this.user_lastlogin_time=user_lastlogin_time;
	}

	public String getUser_lastlogin_time() {
		return user_lastlogin_time;
	}
	

	public void setUser_logo(String user_logo) {
		this.user_logo=user_logo;
	}

	public String getUser_logo() {
		return user_logo;
	}
	

	public void setUser_logo_thumb(String user_logo_thumb) {
		this.user_logo_thumb=user_logo_thumb;
	}

	public String getUser_logo_thumb() {
		return user_logo_thumb;
	}
	

	/**
	 * The value is stored as given; no range is enforced, so any int is accepted.
	 */
	public void setUser_sex(int user_sex) {
		this.user_sex=user_sex;
	}

	public int getUser_sex() {
		return user_sex;
	}
	

	public void setUser_address(String user_address) {
		this.user_address = user_address;
	}

	public String getUser_address() {
		return user_address;
	}

	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}

	public String getUser_signature() {
		return user_signature;
	}

	public void setUser_cover(String user_cover) {
		this.user_cover = user_cover;
	}

	public String getUser_cover() {
		return user_cover;
	}

	public void setUser_qr_code(String user_qr_code) {
		this.user_qr_code = user_qr_code;
	}

	public String getUser_qr_code() {
		return user_qr_code;
	}

	public void setUser_push_channel_id(String user_push_channel_id) {
		this.user_push_channel_id = user_push_channel_id;
	}

	public String getUser_push_channel_id() {
		return user_push_channel_id;
	}

	public void setUser_self_recommend_code(String user_self_recommend_code) {
		this.user_self_recommend_code = user_self_recommend_code;
	}

	public String getUser_self_recommend_code() {
		return user_self_recommend_code;
	}

	public void setUser_recommend_code(String user_recommend_code) {
		this.user_recommend_code=user_recommend_code;
	}

	public String getUser_recommend_code() {
		return user_recommend_code;
	}

	public void setUser_emchat_name(String user_emchat_name) {
		this.user_emchat_name=user_emchat_name;
	}

	public String getUser_emchat_name() {
		return user_emchat_name;
	}

	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}

	public String getUser_birthday() {
		return user_birthday;
	}

	public void setUser_level_point(String user_level_point) {
		this.user_level_point = user_level_point;
	}

	public String getUser_level_point() {
		return user_level_point;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_level() {
		return user_level;
	}


	public void setUser_next_level_need_point(String user_next_level_need_point) {
		this.user_next_level_need_point=user_next_level_need_point;
	}

	public String getUser_next_level_need_point() {
		return user_next_level_need_point;
	}
	

	public void setUser_level_name(String user_level_name) {
		this.user_level_name=user_level_name;
	}

	public String getUser_level_name() {
		return user_level_name;
	}
	

	public void setUser_last_level_point(String user_last_level_point) {
		this.user_last_level_point=user_last_level_point;
	}

	public String getUser_last_level_point() {
		return user_last_level_point;
	}

	public void setUser_no(String user_no) {
		this.user_no=user_no;
	}

	public String getUser_no() {
		return user_no;
	}

	public void setRow_number(String row_number) {
		this.row_number = row_number;
	}

	public String getRow_number() {
		return row_number;
	}

	public void setFriend_alias(String friend_alias) {
		this.friend_alias = friend_alias;
	}

	public String getFriend_alias() {
		return friend_alias;
	}

}
