/*
 * Carries one goods of a supplier: id, code, main picture, price, sales count and validation info
 * and time. It is Serializable, so it can go into an Intent or Bundle as an extra. Setters exist
 * only for id, code, main_pic and validate_time; price, sale_count and validate_info are
 * read-only.
 */
package so.shanku.cloudbusiness.business.values;

import java.io.Serializable;

public class SupplierGoodsValues implements Serializable {
    private String id;
    private String code;
    private String main_pic;
    private float price;
    private String sale_count;
    private String validate_info;
    private String validate_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getSale_count() {
        return sale_count;
    }

    public String getValidate_info() {
        return validate_info;
    }

    public String getValidate_time() {
        return validate_time;
    }

    public void setValidate_time(String validate_time) {
        this.validate_time = validate_time;
    }
}
