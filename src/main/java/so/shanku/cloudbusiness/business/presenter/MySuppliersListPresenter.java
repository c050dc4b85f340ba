/*
 * Declares one supplier list load by page index and a mobile string.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface MySuppliersListPresenter {
    void getMySuppliersList(int page_index, String mobile);
}
