/*
 * Declares a single request for one page of the supplier list.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface NewStockPresenter {
     void getSupplierList(int page);
}
