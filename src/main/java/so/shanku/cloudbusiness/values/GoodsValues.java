/*
 * General goods data, used for example as IndexAdValues.goods and
 * DecorationAdapterBean.goodsValues. Only id, title and main_pic have setters, so code can build
 * or patch one by hand; nothing in the class assigns the other fields.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class GoodsValues implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String main_pic;
    /**
     * No check here relates d_price to price, and both are floats that carry binary rounding.
     */
    private float price;
    private float d_price;
    private String sale_amount;
    private int supplier_id;
    private String flag_img;
    private String flag_txt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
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
