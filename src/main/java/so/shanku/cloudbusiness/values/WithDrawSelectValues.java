/*
 * One row of the withdrawal account dialog: an int type, a title and Drawable icon, and the
 * account and account_name strings. Every field has a getter and a setter, so dialog code builds
 * each entry by hand.
 */
package so.shanku.cloudbusiness.values;

import android.graphics.drawable.Drawable;

/**
 * A withdrawal account offered in the selection dialog.
 */
public class WithDrawSelectValues {
    private int type;
    private String title;
    /**
     * Holds an Android Drawable, and the class is not Serializable, so an entry lives only in
     * memory.
     */
    private Drawable drawable;
    private String account;
    private String account_name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }
}
