/*
 * Holds only the sku key_name of a goods being confirmed, read-only.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class ConfirmOrderSkuValue implements Serializable {
    private String key_name;

    public String getKey_name() {
        return key_name;
    }
}
