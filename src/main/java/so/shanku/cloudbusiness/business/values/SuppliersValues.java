/*
 * Serializable record for one supplier row, with a getter and setter per field: id, company name
 * and image, earnest money, goods count, sales amount and money, status and contact phone.
 */
package so.shanku.cloudbusiness.business.values;

import java.io.Serializable;

/**
 * 供应商列表值对象
 */

public class SuppliersValues implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the shape of the class.
     */
    private String id;
    private String company_name;
    private String company_image;
    /**
     * Earnest money is held as a String, while the sale money below is a float.
     */
    private String earnest_money;
    private int goods_count;
    private int goods_sale_amount;
    private int status;
    private float goods_sale_money;// 成交额
    private String contact_tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name accessors read and write company_name, so code looking for getCompany_name will not
     * find it.
     */
    public String getName() {
        return company_name;
    }

    public void setName(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Likewise, the image accessors map to company_image.
     */
    public String getImg() {
        return company_image;
    }

    public void setImg(String img) {
        this.company_image = img;
    }

    public String getEarnest_money() {
        return earnest_money;
    }

    public void setEarnest_money(String earnest_money) {
        this.earnest_money = earnest_money;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getGoods_sale_amount() {
        return goods_sale_amount;
    }

    public void setGoods_sale_amount(int goods_sale_amount) {
        this.goods_sale_amount = goods_sale_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getGoods_sale_money() {
        return goods_sale_money;
    }

    public void setGoods_sale_money(float goods_sale_money) {
        this.goods_sale_money = goods_sale_money;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }
}
