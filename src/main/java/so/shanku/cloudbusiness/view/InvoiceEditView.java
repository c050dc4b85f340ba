/*
 * Callbacks for saving and deleting an invoice. Save success passes the id and type as ints and
 * six text fields as strings. Delete success passes the removed position.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface InvoiceEditView {

    void saveInvoiceFailed(StatusValues statusValues);

    void saveInvoiceSuccess(int invoiceId, int invoiceType, String invoiceTitle, String enterpriseTaxNumber, String enterpriseAddress, String enterprisePhone, String enterpriseBank, String enterpriseBankAccount);

    void deleteInvoiceFailed(StatusValues statusValues);

    void deleteInvoiceSuccess(int deletePosition);

}
