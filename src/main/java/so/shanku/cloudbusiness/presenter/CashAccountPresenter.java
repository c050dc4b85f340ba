/*
 * Fetches cash accounts: a list by integer type, or a single account.
 */
package so.shanku.cloudbusiness.presenter;

public interface CashAccountPresenter
{
    void getCashAccountList(int type);

    void getCashAccount();
}
