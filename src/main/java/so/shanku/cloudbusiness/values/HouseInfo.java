/*
 * A house record with id, name and logo, read-only and Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class HouseInfo implements Serializable {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
