/*
 * Read-only record of one score entry: an int type code, the score amount, a time string and a
 * remark.
 */
package so.shanku.cloudbusiness.score.value;

public class ScoreValue {
    private int type;
    private int score;
    private String time;
    private String remark;

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }
}
