/*
 * One value entry with an id, a display value and an image, all Strings, read-only and
 * Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class Gav_List_Values implements Serializable {
    private String id;
    private String value;
    private String image;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }
}
