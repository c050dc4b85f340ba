/*
 * Mutable bean for one extension-menu entry, holding a drawable resource id for its icon, a string
 * resource id for its label and an item id that tells the entries apart when one is clicked.
 */
package bralera.com.chatlibrary.bean;

public class EaseExtend {

    private int drawablepath;

    private int nameid;

    public int getDrawablepath() {
        return drawablepath;
    }

    public void setDrawablepath(int drawablepath) {
        this.drawablepath = drawablepath;
    }

    public int getNameid() {
        return nameid;
    }

    public void setNameid(int nameid) {
        this.nameid = nameid;
    }

    private int itemid;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }
}
