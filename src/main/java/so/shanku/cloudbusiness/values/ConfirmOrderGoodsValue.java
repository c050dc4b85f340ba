/*
 * Read-only goods data used when confirming an order: id, title, picture, two float prices and the
 * supplier id. It is Serializable like the other order values.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class ConfirmOrderGoodsValue implements Serializable {
    private int id;
    private String title;
    private String main_pic;
    /**
     * Floats carry binary rounding, so a sum of several prices may print with stray digits unless
     * it is formatted.
     */
    private float price;
    private float d_price;
    private int supplier_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public float getPrice() {
        return price;
    }

    public float getD_price() {
        return d_price;
    }

    public int getSupplier_id() {
        return supplier_id;
    }
}
