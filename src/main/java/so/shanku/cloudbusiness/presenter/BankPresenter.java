/*
 * Requests the list of banks for display.
 */
package so.shanku.cloudbusiness.presenter;

public interface BankPresenter
{
    void getBankList();
}
