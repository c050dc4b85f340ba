/*
 * One step of a delivery trace: its context text and ftime, both Strings, read-only.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class OrderDeliveryTrace implements Serializable {
    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public String getFtime() {
        return ftime;
    }
}
