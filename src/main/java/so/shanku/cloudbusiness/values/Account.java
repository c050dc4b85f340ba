/*
 * Serializable holder for an account's balance, commission and score; each setter stores its
 * argument as given, so nothing here rejects negative or out-of-range values.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = 1L;
	private float money;		// 余额
	private float commission;		// 佣金
	private int score;			// 积分

	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public float getCommission() {
		return commission;
	}
	public void setCommission(float commission) {
		this.commission = commission;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
