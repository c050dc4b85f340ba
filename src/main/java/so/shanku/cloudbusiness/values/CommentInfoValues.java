/*
 * Serializable summary of a goods item's comments: the goods id, several amount counters and an
 * overall score as ints, plus goods_score kept as a String. Every accessor stores or returns its
 * field directly.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CommentInfoValues implements Serializable {
	/**
	 * The amount_* counters are independent fields, and nothing here keeps amount_all equal to the
	 * sum of the others, so each one must be set on its own.
	 */
	private int gid, amount_img, amount_all, amount_pic, amount_new,amount_append, all_score;
	private String goods_score;
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public int getAmount_img() {
		return amount_img;
	}
	public void setAmount_img(int amount_img) {
		this.amount_img = amount_img;
	}
	public int getAmount_all() {
		return amount_all;
	}
	public void setAmount_all(int amount_all) {
		this.amount_all = amount_all;
	}
	public int getAmount_pic() {
		return amount_pic;
	}
	public void setAmount_pic(int amount_pic) {
		this.amount_pic = amount_pic;
	}
	public int getAmount_new() {
		return amount_new;
	}
	public void setAmount_new(int amount_new) {
		this.amount_new = amount_new;
	}
	public int getAmount_append() {
		return amount_append;
	}
	public void setAmount_append(int amount_append) {
		this.amount_append = amount_append;
	}
	public int getAll_score() {
		return all_score;
	}
	public void setAll_score(int all_score) {
		this.all_score = all_score;
	}
	public String getGoods_score() {
		return goods_score;
	}
	public void setGoods_score(String goods_score) {
		this.goods_score = goods_score;
	}
}
