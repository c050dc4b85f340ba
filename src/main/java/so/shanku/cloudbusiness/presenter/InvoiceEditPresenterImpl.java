/*
 * Saves and deletes invoice titles for the invoice edit screen. saveInvoice turns its arguments
 * into a JSON body and sends it through the shared request model. On success it gives the view the
 * id returned by the server, together with the same arguments it was called with. deleteInvoice
 * sends the id and, on success, echoes that id back to the view.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.InvoiceEditView;

public class InvoiceEditPresenterImpl implements InvoiceEditPresenter {
    private BaseRequestModelImpl model;

    private InvoiceEditView view;

    public InvoiceEditPresenterImpl(InvoiceEditView invoiceEditView) {
        this.view = invoiceEditView;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void saveInvoice(int id, final int type, final String name, final String tax_num, final String address, final String phone, final String accounts, final String deposit) {
        try {
            JSONObject object = new JSONObject();
            // An id of 0 means a new title, so no id is sent; any other value targets an existing
            // one. For example, id 0, type 1 and a name with no other values gives a body of only
            // title_type 1 and user_name.
            if (id != 0) {
                object.put("id", id);
            }
            object.put("title_type", type);
            // Type 1 sends the name as a personal user_name and ignores tax_num; every other type
            // sends it as company_name together with company_tax_no.
            if (type == 1) {
                object.put("user_name", name);
            } else {
                object.put("company_name", name);
                object.put("company_tax_no", tax_num);
            }
            // Each of the four optional fields is sent only when it is neither null nor empty, as
            // TextUtils.isEmpty checks.
            if(!TextUtils.isEmpty(address))
                object.put("company_address", address);
            if(!TextUtils.isEmpty(phone))
                object.put("company_contact", phone);
            if(!TextUtils.isEmpty(accounts))
                object.put("company_bank_name", accounts);
            if(!TextUtils.isEmpty(deposit))
                object.put("company_bank_account_no", deposit);

            model.saveInvoiceHeard(object, new HttpRequestCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        JSONObject jsonInvoice = jsonObject.optJSONObject("invoice");
                        // optInt gives 0 when id is missing. A missing invoice object makes
                        // optJSONObject return null; the exception is then only printed, and no
                        // view method is called.
                        int id = jsonInvoice.optInt("id");
                        view.saveInvoiceSuccess(id, type, name, tax_num, address, phone, accounts, deposit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(StatusValues statusValues) {
                    view.saveInvoiceFailed(statusValues);
                }
            });
        } catch (Exception e) {
            // Catches a JSONException from put while the body is built; in that case no request is
            // sent and the view is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void deleteInvoice(final int id) {
        model.deleteInvoiceHeard(id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The reply body is not read; the view gets back the id that was passed in.
                view.deleteInvoiceSuccess(id);
            }

            @Override
            public void onError(StatusValues statusValues) {
                view.deleteInvoiceFailed(statusValues);
            }
        });
    }
}
