/*
 * A picture url paired with a link, both exposed only through getters.
 */
package so.shanku.cloudbusiness.values;

public class ShopPicUrlBean {
    private String url;
    private String link;

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }
}
