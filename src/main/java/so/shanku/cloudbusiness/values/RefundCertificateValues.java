/*
 * One piece of refund evidence: an int from, a text desc and the image_list of picture strings,
 * all read-only.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class RefundCertificateValues implements Serializable {
    private int from;
    private String desc;
    private List<String> image_list;

    public int getFrom() {
        return from;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImage_list() {
        return image_list;
    }
}
