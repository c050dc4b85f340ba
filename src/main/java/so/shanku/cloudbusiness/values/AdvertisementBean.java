/*
 * Carries one ad image string, read through getImg only.
 */
package so.shanku.cloudbusiness.values;

public class AdvertisementBean {
    private String img;

    public String getImg() {
        return img;
    }
}
