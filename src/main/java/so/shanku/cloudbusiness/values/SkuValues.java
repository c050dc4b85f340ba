/*
 * Holds one SKU's prices, stock and spec name and key, with helpers that choose which price to
 * display and that resolve a missing key from sibling SKUs.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SkuValues implements Serializable {
    private int id;
    private String key_name;
    private String key;
    private float market_price;
    private float price;
    private int stock;
    private float d_price;

    /**
     * Encoding applies only when requested and the name is non-empty. The name is URL-encoded as
     * UTF-8, so spaces become "+". If the encoding exception is raised, the raw name is returned
     * instead.
     */
    public String getKey_name(boolean isEncode) {
        if (!isEncode || TextUtils.isEmpty(key_name))
            return key_name;
        try {
            return URLEncoder.encode(key_name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public float getMarket_price() {
        return market_price;
    }

    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getKey(List<SkuValues> skuValuesList) {
        // An existing key, or a null list, returns key unchanged, which may be null. Otherwise the
        // first SKU whose raw key_name equals this one (compared null-safely by TextUtils.equals)
        // supplies its key. Passing null in that recursive call stops any further searching.
        if (key != null || skuValuesList == null)
            return key;
        for (SkuValues skuValues : skuValuesList) {
            if (TextUtils.equals(skuValues.getKey_name(false), key_name))
                return skuValues.getKey(null);
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public float getD_price() {
        return d_price;
    }

    public void setD_price(float d_price) {
        this.d_price = d_price;
    }

    /**
     * 获得展示的价格
     */
    public float getShowPrice() {
        // A nonzero d_price overrides price. For example, d_price 0 with price 59.9 shows 59.9.
        if (d_price != 0)
            return d_price;
        return price;
    }

    /**
     * 获得原价
     */
    public float getOriginalPrice() {
        // Fallback order is market_price, then price, then d_price, with the first nonzero value
        // returned. If all three are 0, the result is 0.
        if (market_price != 0)
            return market_price;
        if (price != 0)
            return price;
        if (d_price != 0)
            return d_price;
        return 0;
    }
}
