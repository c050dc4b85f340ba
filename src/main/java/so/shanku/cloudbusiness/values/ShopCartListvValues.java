/*
 * Groups one shop's cart items with that shop and an invalid flag. Equality and hash code use only
 * shop and cart_list, so two groups that differ only in invalid compare equal and hash alike.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class ShopCartListvValues implements Serializable {

    private StoreInfo shop;
    /**
     * Not part of equals or hashCode.
     */
    private boolean invalid;
    private List<GoodsInfo> cart_list;


    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public StoreInfo getShop() {
        return shop;
    }

    public void setShop(StoreInfo shop) {
        this.shop = shop;
    }


    public List<GoodsInfo> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<GoodsInfo> cart_list) {
        this.cart_list = cart_list;
    }

    /**
     * Null-safe on both fields, and requires an exact class match, so an instance of a subclass
     * never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShopCartListvValues that = (ShopCartListvValues) o;

        if (shop != null ? !shop.equals(that.shop) : that.shop != null) return false;
        return cart_list != null ? cart_list.equals(that.cart_list) : that.cart_list == null;
    }

    @Override
    public int hashCode() {
        // The 31-multiplier combination of the same two fields that equals compares, with null
        // counted as 0, keeps hashCode consistent with equals.
        int result = shop != null ? shop.hashCode() : 0;
        result = 31 * result + (cart_list != null ? cart_list.hashCode() : 0);
        return result;
    }

}
