/*
 * Declares saving an invoice title, new or existing, and deleting one by its id.
 */
package so.shanku.cloudbusiness.presenter;

public interface InvoiceEditPresenter {
    void saveInvoice(int id, int type, String name, String tax_num, String address, String phone, String accounts, String deposit);

    void deleteInvoice(int id);
}
