/*
 * Declares the single call a screen uses to request address lists.
 */
package so.shanku.cloudbusiness.score.presenter;

/**
 * 选择地址 Presenter
 */

public interface SelectAddressPresenter {

    void getAddressList();
}
