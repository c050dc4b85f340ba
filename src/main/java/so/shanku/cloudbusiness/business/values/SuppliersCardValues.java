package so.shanku.cloudbusiness.business.values;

/**
 * One licence picture of a supplier, with the name of the document it shows.
 */
public class SuppliersCardValues {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
