/*
 * Server fields (id, name, logo, is_fav, share_url) have only getters. The two boolean flags have
 * setters and start false until the cart screen sets them.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * A shop. choosed and actionBarEditor are state of the cart screen, not from the server.
 */
public class StoreInfo implements Serializable {
    private int id;
    private String name;
    private String logo;
    /**
     * Favourite marker kept as an int; getIs_fav returns the number as stored, so callers compare
     * the value themselves.
     */
    private int is_fav;
    private String share_url;
    private boolean choosed;
    private boolean actionBarEditor;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public String getShare_url() {
        return share_url;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isActionBarEditor() {
        return actionBarEditor;
    }

    public void setActionBarEditor(boolean actionBarEditor) {
        this.actionBarEditor = actionBarEditor;
    }
}
