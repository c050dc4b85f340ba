/*
 * Declares one no-argument call that fetches the custom tel info.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface CustomCenterPresenter {
    void getCustomTelInfo();
}
