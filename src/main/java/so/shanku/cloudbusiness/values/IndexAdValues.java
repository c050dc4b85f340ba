/*
 * An ad slot with id, name, text, image and url, plus the goods it points to and its
 * LocationValues size. Every field but url has a setter.
 */
package so.shanku.cloudbusiness.values;

/**
 * An ad slot. goods and location are parsed apart and set by the presenter.
 */
public class IndexAdValues {
    private int id;
    private String name;
    private String txt;
    private String img;
    private String url;
    /**
     * goods and location stay null until the presenter sets them, so check both before use.
     */
    private GoodsValues goods;
    /**
     * LocationValues supplies the width and height of the slot.
     */
    private LocationValues location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public GoodsValues getGoods() {
        return goods;
    }

    public void setGoods(GoodsValues goods) {
        this.goods = goods;
    }

    public LocationValues getLocation() {
        return location;
    }

    public void setLocation(LocationValues location) {
        this.location = location;
    }
}
