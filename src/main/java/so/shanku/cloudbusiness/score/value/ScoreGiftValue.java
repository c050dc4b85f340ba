package so.shanku.cloudbusiness.score.value;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.UserCouponValue;

import java.io.Serializable;

/**
 * The gift of a prize. type 1 is score, 2 a coupon (userCoupon), 3 a goods.
 */
public class ScoreGiftValue implements Serializable {
    private int type;
    private int score;
    private GoodsValues goods;
    private UserCouponValue userCoupon;

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public GoodsValues getGoods() {
        return goods;
    }

    public UserCouponValue getUserCoupon() {
        return userCoupon;
    }
}
