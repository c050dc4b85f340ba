/*
 * Read-only data of a favourite shop. It is Serializable, and its fields are primitives or
 * Strings, which serialize as well.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CollectShopValues implements Serializable {
    private int id;
    private String name;
    private String logo;
    /**
     * No range check is applied to score in this class.
     */
    private float score;
    private String share_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public float getScore() {
        return score;
    }

    public String getShare_url() {
        return share_url;
    }
}
