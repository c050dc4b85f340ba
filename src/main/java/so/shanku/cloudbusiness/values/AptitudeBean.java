package so.shanku.cloudbusiness.values;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;

import java.util.ArrayList;

/**
 * A qualification slot of a supplier: its name and the pictures picked for it.
 */
public class AptitudeBean {
    private String name;
    private ArrayList<ImageItemT> image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ImageItemT> getImage() {
        return image;
    }

    public void setImage(ArrayList<ImageItemT> image) {
        this.image = image;
    }
}
