/*
 * Serializable model of one score try-out offer: its score cost, delivery fee, stock, start and
 * end times, entry limits, participant counts, the linked goods and the accepted users. Besides
 * plain accessors, it turns the start and end times, compared against the device clock in seconds,
 * into Chinese countdown labels, and getTimeStr picks which label applies. The remaining
 * participant count can be lowered in place with decreaseUserLeft.
 */
package so.shanku.cloudbusiness.score.value;

import java.io.Serializable;
import java.util.List;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.UserValues;

public class ScoreTryOutValue implements Serializable {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(float deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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


    public int getBegin_user_score_level() {
        return begin_user_score_level;
    }

    public void setBegin_user_score_level(int begin_user_score_level) {
        this.begin_user_score_level = begin_user_score_level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    private int id;
    private int score;
    private float deliver_fee;
    private int amount;
    /**
     * Both times are compared against System.currentTimeMillis() / 1000, so they are read as Unix
     * seconds.
     */
    private long start_time;
    private long end_time;
    /**
     * rules has a getter but no setter in this class.
     */
    private String rules;
    private int begin_user_amount;
    private int begin_user_score_level;

    private int userAmount;
    private int userLeftAmount;

    private int status;

    private GoodsValues goods;
    private List<UserValues> acceptUserList;

    public GoodsValues getGoods() {
        return goods;
    }

    public void setGoods(GoodsValues goods) {
        this.goods = goods;
    }

    public int getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(int userAmount) {
        this.userAmount = userAmount;
    }

    public int getUserLeftAmount() {
        return userLeftAmount;
    }

    public void setUserLeftAmount(int userLeftAmount) {
        this.userLeftAmount = userLeftAmount;
    }

    public List<UserValues> getAcceptUserList() {
        return acceptUserList;
    }

    public void setAcceptUserList(List<UserValues> acceptUserList) {
        this.acceptUserList = acceptUserList;
    }

    /**
     * There is no bound check, so a count of 0 becomes -1.
     */
    public void decreaseUserLeft() {
        this.userLeftAmount--;
    }

    /**
     * Returns the ended label once end_time has passed. Otherwise it splits the remaining seconds
     * into days, hours and minutes and appends the day and hour parts only when they are non-zero.
     * For example, 90061 seconds left gives 1 day, rem 3661, then 1 hour, rem 61, then 1 minute.
     */
    public String getEndTimeStr() {
        long now = System.currentTimeMillis() / 1000;
        long l = end_time - now;

        if (l < 0) {
            return "已结束";
        }

        long dayMin = 24 * 60 * 60;
        long minutesLong = 60;
        long day = l / dayMin;
        long no_day = l - day * dayMin;
        long hour = no_day / (minutesLong * minutesLong);
        long no_hour = no_day - (minutesLong * minutesLong) * hour;
        long minute = no_hour / 60;

        StringBuilder sb = new StringBuilder();

        if (day != 0) {
            sb.append(day + "天");
        }
        if (hour != 0) {
            sb.append(hour + "小时");
        }

        // A zero minute part is shown as 1, and leftover seconds are dropped. For example, 3659
        // seconds left gives hour 1 and minute 0, printed as 1 hour 1 minute.
        sb.append(((minute == 0 ? minute + 1 : minute)) + "分");


        String str = sb.toString() + "后结束";
        return str;
    }


    /**
     * Uses the same breakdown as getEndTimeStr but has no past-time check. getTimeStr calls it
     * only while start_time is ahead of now. Called directly after the start, l is negative, so
     * the day and hour parts can come out negative.
     */
    public String getStartTimeStr() {
        long now = System.currentTimeMillis() / 1000;
        long l = start_time - now;
        long dayMin = 24 * 60 * 60;
        long minutesLong = 60;
        long day = l / dayMin;
        long no_day = l - day * dayMin;
        long hour = no_day / (minutesLong * minutesLong);
        long no_hour = no_day - (minutesLong * minutesLong) * hour;
        long minute = no_hour / 60;

        StringBuilder sb = new StringBuilder();

        if (day != 0) {
            sb.append(day + "天");
        }
        if (hour != 0) {
            sb.append(hour + "小时");
        }

        sb.append(((minute == 0 ? minute + 1 : minute)) + "分");


        String str = sb.toString() + "后开始";
        return str;
    }


    /**
     * Checks in order: before the start it shows the start countdown, before the end it shows the
     * end countdown, and otherwise it shows the ended label.
     */
    public String getTimeStr() {

        long now = System.currentTimeMillis() / 1000;

        if (start_time > now ){
            return getStartTimeStr();
        } else if (end_time > now){
            return getEndTimeStr();
        } else {
            return "已结束";
        }
    }

    public String getRules() {
        return rules;
    }

    public int getBegin_user_amount() {
        return begin_user_amount;
    }

    public void setBegin_user_amount(int begin_user_amount) {
        this.begin_user_amount = begin_user_amount;
    }
}
