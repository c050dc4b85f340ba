/*
 * Carries a bank name, read-only; the class has no setter.
 */
package so.shanku.cloudbusiness.values;

public class Bank {
    private String name;

    public String getName() {
        return name;
    }
}
