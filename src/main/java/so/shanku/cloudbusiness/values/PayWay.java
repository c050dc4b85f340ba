/*
 * Holds one payment method code, pay_method, exposed through its getter.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class PayWay implements Serializable {
    private int pay_method;

    public int getPay_method() {
        return pay_method;
    }
}
