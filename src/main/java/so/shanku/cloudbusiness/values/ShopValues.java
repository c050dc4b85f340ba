/*
 * Plain holder for a shop page's data: store info, favourite count as text, shop score, decoration
 * settings and the list of decoration items. It has only get/set pairs and no logic.
 */
package so.shanku.cloudbusiness.values;

import java.util.ArrayList;

public class ShopValues {
    private StoreInfo storeInfo;
    private String fav_count;
    private float shop_score;

    private Decoration decoration;
    /**
     * Both accessors use the concrete ArrayList type, so callers must pass an ArrayList rather
     * than any List.
     */
    private ArrayList<Decoration_Item_List> item_list;

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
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

    public ArrayList<Decoration_Item_List> getItem_list() {
        return item_list;
    }

    public void setItem_list(ArrayList<Decoration_Item_List> item_list) {
        this.item_list = item_list;
    }
}
