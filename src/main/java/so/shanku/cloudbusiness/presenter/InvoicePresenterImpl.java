/*
 * Fetches the invoice list through the shared request model and hands it to the view given at
 * construction. A failure goes straight to the view, while a success reply is read for its
 * invoice_list array, which Gson turns into InvoiceValue objects for getInvoiceListSuccess.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.InvoiceView;

// 发票管理Presenter

public class InvoicePresenterImpl implements InvoicePresenter {

    private InvoiceView view;
    private BaseRequestModelImpl model;

    public InvoicePresenterImpl(InvoiceView view) {
        this.view = view;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getInvoiceList() {

        model.getInvoiceList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.getInvoiceListFailed(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A reply without invoice_list reaches neither view callback, so the view hears
                // nothing for that request.
                if (jsonObject.has("invoice_list")){

                    JSONArray array = jsonObject.optJSONArray("invoice_list");
                    Gson gson = new Gson();
                    // The TypeToken keeps the element type so Gson builds InvoiceValue items, not
                    // generic maps.
                    List<InvoiceValue> infoList = gson.fromJson(array.toString(), new TypeToken<List<InvoiceValue>>(){}.getType());

                    view.getInvoiceListSuccess(infoList);

                }
            }
        });

    }
}
