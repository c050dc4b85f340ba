/*
 * Read-only, Serializable record of one goods item offered for score. It holds id, status, score
 * and money price, total and remaining stock, the user's remaining allowance, an end time and the
 * goods itself. Serializing it also requires GoodsValues to be serializable.
 */
package so.shanku.cloudbusiness.score.value;

import so.shanku.cloudbusiness.values.GoodsValues;

import java.io.Serializable;

public class ScoreGoodsValue implements Serializable {
    private int id;
    private int status;
    private int score;
    private float money;
    private int amount;
    private int leftAmount;
    private int user_left_amount;
    private long end_time;
    private GoodsValues goods;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public float getMoney() {
        return money;
    }

    public int getAmount() {
        return amount;
    }

    public int getLeftAmount() {
        return leftAmount;
    }

    public int getUser_left_amount() {
        return user_left_amount;
    }

    public long getEnd_time() {
        return end_time;
    }

    public GoodsValues getGoods() {
        return goods;
    }
}
