/*
 * Holds the data for a shop's detail page: store info, favourite count as text, score, decoration
 * and decoration items. isCollected reports the favourite state from the nested store info.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

public class ShopDetailValues {

    private StoreInfo shop;
    private String fav_count;
    private int is_fav;
    private Decoration decoration;
    private float shop_score;
    private List<DecorationItemBean> decoration_item_list;


    public StoreInfo getShop() {
        return shop;
    }

    public void setShop(StoreInfo shop) {
        this.shop = shop;
    }

    public String getFav_count() {
        return fav_count;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }


    public float getShop_score() {
        return shop_score;
    }

    public void setShop_score(float shop_score) {
        this.shop_score = shop_score;
    }

    public Decoration getDecoration() {
        return decoration;
    }

    public void setDecoration(Decoration decoration) {
        this.decoration = decoration;
    }

    public List<DecorationItemBean> getDecoration_item_list() {
        return decoration_item_list;
    }

    public void setDecoration_item_list(List<DecorationItemBean> decoration_item_list) {
        this.decoration_item_list = decoration_item_list;
    }


    /**
     * Reads the favourite flag of the nested shop, where 1 means collected. shop must be set
     * first, or this throws NullPointerException.
     */
    public boolean isCollected(){
        return this.shop.getIs_fav()==1;
    }
}
