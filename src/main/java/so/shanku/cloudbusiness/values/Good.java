/*
 * Holds only a main_pic string, read-only and Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class Good implements Serializable {
    private String main_pic;

    public String getMain_pic() {
        return main_pic;
    }
}
