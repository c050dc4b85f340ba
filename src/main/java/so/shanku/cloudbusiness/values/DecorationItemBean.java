/*
 * A decoration entry: an int type and its DecorationItemDataBean payload, both read-only, in a
 * Serializable holder.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class DecorationItemBean implements Serializable {
    private int type;
    private DecorationItemDataBean data;

    public int getType() {
        return type;
    }

    public DecorationItemDataBean getData() {
        return data;
    }
}
