/*
 * Holds one coupon's data (spend threshold, discount kind and amount, validity rule, claim state
 * and the goods it applies to) in private fields with plain getters and setters. getStartTime and
 * getEndTime turn the validity rule into a concrete window for a caller-supplied current time.
 * They choose between the stored fixed bounds and a window counted in whole days. Because the
 * class is Serializable, any non-null list it references is serialized along with it.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class GoodsCouponValue implements Serializable{
    private int id;                         //优惠券ID
    private String name;                    //优惠券名称
    private float begin_money;              //起始金额
    private int discount_type;              //折扣类型（0：减免/1:折扣）
    private float discount_money;           //优惠金额或优惠折扣乘以10（如9.5折则为95）
    private int valid_time_type;            //领取后有效期限制类型（0：固定起始时间/1：领取后X天有效）
    /**
     * Number of days the coupon stays valid; read only by getEndTime, and only when
     * valid_time_type is 1.
     */
    private int valid_day;
    /**
     * Fixed validity bounds, returned unchanged by getStartTime and getEndTime whenever
     * valid_time_type is not 1.
     */
    private long valid_start_time;
    private long valid_end_time;
    private int status;//领取状态 0 可领取 1 已领取 2 已失效
    private List<Integer> validGidList;  //商品列表
    private List<Integer> provideTimeList;  //商品领取时间列表
    private List<GoodsValues> validGoodsList;

    private float money;

    public List<Integer> getValidGidList() {
        return validGidList;
    }

    public void setValidGidList(List<Integer> validGidList) {
        this.validGidList = validGidList;
    }

    public List<GoodsValues> getValidGoodsList() {
        return validGoodsList;
    }

    public void setValidGoodsList(List<GoodsValues> validGoodsList) {
        this.validGoodsList = validGoodsList;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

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

    public float getBegin_money() {
        return begin_money;
    }

    public void setBegin_money(float begin_money) {
        this.begin_money = begin_money;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public float getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(float discount_money) {
        this.discount_money = discount_money;
    }

    public int getValid_time_type() {
        return valid_time_type;
    }

    public void setValid_time_type(int valid_time_type) {
        this.valid_time_type = valid_time_type;
    }

    public int getValid_day() {
        return valid_day;
    }

    public void setValid_day(int valid_day) {
        this.valid_day = valid_day;
    }

    public long getValid_start_time() {
        return valid_start_time;
    }

    public void setValid_start_time(long valid_start_time) {
        this.valid_start_time = valid_start_time;
    }

    public long getValid_end_time() {
        return valid_end_time;
    }

    public void setValid_end_time(long valid_end_time) {
        this.valid_end_time = valid_end_time;
    }

    public List<Integer> getProvideTimeList() {
        return provideTimeList;
    }

    public void setProvideTimeList(List<Integer> provideTimeList) {
        this.provideTimeList = provideTimeList;
    }

    /**
     * Second accessor pair over the same validGidList field as getValidGidList/setValidGidList, so
     * a list set through either pair is seen by both.
     */
    public List<Integer> getGid_list() {
        return validGidList;
    }

    public void setGid_list(List<Integer> validGidList) {
        this.validGidList = validGidList;
    }

    /**
     * For type 1, rounds currentTime down to a multiple of 86400 (24*3600), which is a day
     * boundary counted from the epoch when the value is in seconds: currentTime 100000 gives
     * 100000 - 13600 = 86400. Any other type value, including an unset 0, falls back to
     * valid_start_time.
     */
    public long getStartTime(long currentTime){
        if (getValid_time_type() == 1){
            return currentTime - currentTime % (24 * 3600);
        }
        return getValid_start_time();
    }

    /**
     * Uses the same rounded-down day start as getStartTime and adds valid_day whole days:
     * currentTime 100000 with valid_day 3 gives 86400 + 259200 = 345600. For any type other than 1
     * it returns valid_end_time.
     */
    public long getEndTime(long currentTime){
        if (getValid_time_type() == 1){
            return currentTime - currentTime % (24 * 3600) + getValid_day() * 24 * 3600;
        }
        return getValid_end_time();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
