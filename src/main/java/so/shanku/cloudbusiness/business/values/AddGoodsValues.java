package so.shanku.cloudbusiness.business.values;

/**
 * A goods the supplier adds: its bar code and the path of its picture on the device.
 */
public class AddGoodsValues {
    private String barCode;
    private String imgPath;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
