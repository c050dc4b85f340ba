/*
 * Contract for loading the list of available payment methods.
 */
package so.shanku.cloudbusiness.presenter;

public interface SelectPayWayPresenter {

    void getSelectPayWay();

}
