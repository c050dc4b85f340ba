/*
 * Holds one activity goods entry as read-only data. Every field is private and has only a getter,
 * so nothing in this class assigns them.
 */
package so.shanku.cloudbusiness.values;

public class ActivityGoodsValues {
    /**
     * id is a String here, while GoodsValues keeps it as an int.
     */
    private String id;
    private String title;
    private String main_pic;
    /**
     * price and d_price are floats, so they carry binary rounding; for example 0.1f is not exactly
     * 0.1.
     */
    private float price;
    private float d_price;
    private String sale_amount;
    private int supplier_id;
    private String flag_img;
    private String flag_txt;

    public String getId() {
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

    public String getSale_amount() {
        return sale_amount;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public String getFlag_img() {
        return flag_img;
    }

    public String getFlag_txt() {
        return flag_txt;
    }
}
