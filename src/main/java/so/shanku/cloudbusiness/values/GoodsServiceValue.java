/*
 * One goods service entry: a name and its description, read-only and Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class GoodsServiceValue implements Serializable {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
