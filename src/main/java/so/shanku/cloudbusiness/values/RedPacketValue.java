/*
 * Describes a red packet: its name and validity settings, where a period type sits alongside both
 * a day count and a start and end time. It has no logic, and each field has a plain getter and
 * setter.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * 红包
 */

public class RedPacketValue implements Serializable {
    private String name;                //红包名称
    private int valid_time_type;        //有效期类型
    private int valid_day;              // 统一时长的有效天数
    private long valid_start_time;      //有效期开始时间
    private long valid_end_time;        //有效期结束时间

    /**
     * This empty no-argument constructor is the only one declared, so instances start with a null
     * name and zero numbers until the setters fill them.
     */
    public RedPacketValue() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
