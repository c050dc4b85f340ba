package so.shanku.cloudbusiness.values;

import java.util.List;

/**
 * One row of a shop or museum decoration list: type 2 is a picture banner, 3 a goods, 4 an html
 * block.
 */
public class DecorationAdapterBean {
    private int type;
    private List<ShopPicUrlBean> image_list;
    private int image_height;
    private GoodsValues goodsValues;
    private String html;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ShopPicUrlBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ShopPicUrlBean> image_list) {
        this.image_list = image_list;
    }

    public int getImage_height() {
        return image_height;
    }

    public GoodsValues getGoodsValues() {
        return goodsValues;
    }

    public void setGoodsValues(GoodsValues goodsValues) {
        this.goodsValues = goodsValues;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * The decoration gives the height as a string. A missing or non-numeric one is kept as 0.
     */
    public void setImage_height(String image_height) {
        try {
            this.image_height = (int) Float.parseFloat(image_height);
        } catch (NumberFormatException | NullPointerException e) {
            this.image_height = 0;
        }
    }
}
