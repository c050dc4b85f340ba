/*
 * A shopping cart line: goods id and name, amount and count, unit price, sku name, sku and goods
 * stock, a status, the goods details and the full-cut activities. amount, count, choosed and
 * invalid have setters, so the cart screen changes them in place; the other fields are read-only.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the shopping cart. choosed and invalid are set by the cart screen, not by the
 * server.
 */
public class GoodsInfo implements Serializable {
    private String gid;
    private String name;
    /**
     * amount and count have separate setters, and changing one leaves the other as it was.
     */
    private int amount;
    private int count;
    private float price;
    private String sku_key_name;
    /**
     * Both stocks are kept, but nothing here checks amount against either, so any limit must be
     * applied by the caller.
     */
    private int sku_stock;
    private int stock;
    private int status;
    private GoodsDetailsValues goods;
    /**
     * May be null when the line carries no full-cut data.
     */
    private List<GoodsActivityValue> full_cut_list;
    /**
     * Both flags are false on a new object until the cart screen sets them.
     */
    private boolean choosed;
    private boolean invalid;

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getPrice() {
        return price;
    }

    public String getSku_key_name() {
        return sku_key_name;
    }

    public int getSku_stock() {
        return sku_stock;
    }

    public int getStock() {
        return stock;
    }

    public int getStatus() {
        return status;
    }

    public GoodsDetailsValues getGoods() {
        return goods;
    }

    public List<GoodsActivityValue> getFull_cut_list() {
        return full_cut_list;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
