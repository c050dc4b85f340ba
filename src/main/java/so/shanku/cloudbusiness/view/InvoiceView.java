/*
 * A result pair for fetching invoices: an InvoiceValue list on success and a StatusValues on
 * failure, with no paging information.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.StatusValues;

public interface InvoiceView {

    void getInvoiceListFailed(StatusValues statusValues);

    void getInvoiceListSuccess(List<InvoiceValue> invoiceValues);
}
