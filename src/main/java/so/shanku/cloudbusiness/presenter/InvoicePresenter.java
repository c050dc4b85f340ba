/*
 * Declares a request for the invoice list, which takes no arguments.
 */
package so.shanku.cloudbusiness.presenter;

public interface InvoicePresenter {
    void getInvoiceList();
}
