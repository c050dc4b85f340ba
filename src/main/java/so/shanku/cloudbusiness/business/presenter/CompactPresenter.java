/*
 * Declares one no-argument call that loads the user contract.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface CompactPresenter {
    void getUserContract();
}
