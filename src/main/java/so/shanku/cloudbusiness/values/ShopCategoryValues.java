/*
 * A shop category: its id, name and sid, read-only through getters.
 */
package so.shanku.cloudbusiness.values;

public class ShopCategoryValues {
    private int id;
    private String name;
    private int sid;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSid() {
        return sid;
    }
}
