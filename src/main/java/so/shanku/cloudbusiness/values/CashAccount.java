/*
 * Carries the cash account balance as a String, without parsing it.
 */
package so.shanku.cloudbusiness.values;

public class CashAccount {
    private String money;

    public String getMoney() {
        return money;
    }
}
