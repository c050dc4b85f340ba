/*
 * Declares one no-argument call that loads the commission figure.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface InvCenterPresenter {
    void getCommision();
}
