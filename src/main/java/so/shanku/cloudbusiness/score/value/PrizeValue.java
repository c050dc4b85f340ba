/*
 * Serializable holder for one prize record: an id, two time values kept as longs, an integer
 * status and the linked ScoreGiftValue. Each field is read and written through a plain getter and
 * setter with no checks.
 */
package so.shanku.cloudbusiness.score.value;

import java.io.Serializable;

public class PrizeValue implements Serializable {

    private int id;

    /**
     * Both times are stored as raw longs, and nothing in this class converts or compares them.
     */
    private long lucky_time;
    private long gift_time;
    private int status;
    private ScoreGiftValue gift;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public long getLucky_time() {
        return lucky_time;
    }

    public void setLucky_time(long lucky_time) {
        this.lucky_time = lucky_time;
    }

    public long getGift_time() {
        return gift_time;
    }

    public void setGift_time(long gift_time) {
        this.gift_time = gift_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScoreGiftValue getGift() {
        return gift;
    }

    public void setGift(ScoreGiftValue gift) {
        this.gift = gift;
    }
}
