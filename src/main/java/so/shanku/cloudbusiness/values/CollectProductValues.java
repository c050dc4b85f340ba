/*
 * Read-only goods data of a favourite, the object that CollectProduct carries.
 */
package so.shanku.cloudbusiness.values;

public class CollectProductValues {
    private int id;
    private String title;
    private String main_pic;
    /**
     * Prices are floats here, unlike LinkedGoodsListBean, which keeps its price as a String.
     */
    private float price;
    private float d_price;
    private String share_url;

    public int getId() {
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

    public String getShare_url() {
        return share_url;
    }
}
