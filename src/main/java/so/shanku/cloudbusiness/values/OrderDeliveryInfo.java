/*
 * The express company name and express number of a delivery, read-only and Serializable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class OrderDeliveryInfo implements Serializable {
    private String express_name;
    private String express_no;

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_no() {
        return express_no;
    }
}
