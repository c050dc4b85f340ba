/*
 * One decoration item's content: an HTML string, a list of ShopPicUrlBean images with an image
 * height, and a list of GoodsValues. Each accessor passes its reference through unchanged.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;

public class DecorationItemDataBean {

    private String html;
    private List<ShopPicUrlBean> image_list;
    /**
     * image_height is held as a String, so any numeric use needs parsing by the caller.
     */
    private String image_height;
    private List<GoodsValues> goods_list;

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public List<GoodsValues> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsValues> goods_list) {
        this.goods_list = goods_list;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<ShopPicUrlBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ShopPicUrlBean> image_list) {
        this.image_list = image_list;
    }

}
