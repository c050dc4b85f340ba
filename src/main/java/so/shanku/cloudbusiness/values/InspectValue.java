/*
 * A record with a status, reason, description, pictures and three times: created, completed and
 * deleted. All fields are read-only.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class InspectValue implements Serializable {
    private int id;
    private int status;
    private String reason;
    private String desc;
    /**
     * May be null when the data has no pictures.
     */
    private List<String> image_list;
    private long create_time;
    /**
     * The times are longs, so an unset time reads as 0, not null.
     */
    private long complete_time;
    private long delete_time;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getComplete_time() {
        return complete_time;
    }

    public long getDelete_time() {
        return delete_time;
    }
}
