/*
 * Holds the detail data for one museum page: favourite count, shop score, decoration settings and
 * items, and house information through plain getters and setters, plus an is_fav follow flag.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * Unlike the other value classes beside it, this class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class MuseumDetailValues {

    private String fav_count;
    private float shop_score;
    private Decoration decoration;
    private List<DecorationItemBean> decoration_item_list;
    private HouseInfo house;
    private int is_fav;//关注 1 已关注 0 未关注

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

    public HouseInfo getHouse() {
        return house;
    }

    public void setHouse(HouseInfo house) {
        this.house = house;
    }
}
