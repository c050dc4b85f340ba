/*
 * Read-only record of a coupon exchangeable for score. It holds its score price, an end time as a
 * long, the stock left overall and for the user, and the wrapped coupon. Only the user's remaining
 * count can change after loading, through decreaseUserLeft.
 */
package so.shanku.cloudbusiness.score.value;

import so.shanku.cloudbusiness.values.GoodsCouponValue;

public class ScoreCouponValue {
    private int id;
    private int score;
    private long end_time;
    private int leftAmount;
    private int userLeftAmount;
    private GoodsCouponValue coupon;

    public int getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getLeftAmount() {
        return leftAmount;
    }

    public int getUserLeftAmount() {
        return userLeftAmount;
    }

    public GoodsCouponValue getCoupon() {
        return coupon;
    }

    /**
     * Called after a successful exchange. No lower bound is applied, as in ScoreTryOutValue.
     */
    public void decreaseUserLeft() {
        this.userLeftAmount--;
    }
}
