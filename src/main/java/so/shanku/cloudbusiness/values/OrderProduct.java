/*
 * Read-only holder of a product id and main_pic, with getters but no setters.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    private int id;
    private String main_pic;

    public int getId() {
        return id;
    }

    public String getMain_pic() {
        return main_pic;
    }
}
