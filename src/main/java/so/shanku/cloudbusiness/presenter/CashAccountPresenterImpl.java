/*
 * Fetches cash-account data through the request model and hands parsed results to a
 * CashAccountView. Each public method starts one asynchronous request whose callback either
 * forwards the error status unchanged to the view's fail method, or maps JSON fields with Gson and
 * calls the view's success method. Parsed results are also kept in fields, so a later response
 * that lacks a field passes the earlier value on to the view.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CashAccount;
import so.shanku.cloudbusiness.values.CashAccountDetails;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CashAccountView;

public class CashAccountPresenterImpl implements CashAccountPresenter {
    private CashAccountView cashAccountView;

    private BaseRequestModelImpl baseRequestModel;
    /**
     * Last parsed account; it stays null until a response contains an "account" object.
     */
    private CashAccount cashAccount;
    private ArrayList<CashAccountDetails> dataList;
    /**
     * Last parsed page info, kept across list calls: a response without "page" re-sends the
     * previous value, or null if none has arrived yet.
     */
    private Page mPage;

    public CashAccountPresenterImpl(CashAccountView cashAccountView) {
        this.cashAccountView = cashAccountView;

        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    public void getCashAccount() {
        baseRequestModel.getCashAccount(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                cashAccountView.v_getCashAccountFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Without an "account" key the view still gets a success call, carrying the
                    // previously parsed account or null.
                    if (jsonObject.has("account")) {
                        JSONObject cashAccountObject = jsonObject.getJSONObject("account");
                        Gson gson = new Gson();
                        cashAccount = gson.fromJson(cashAccountObject.toString(), CashAccount.class);
                    }

                    cashAccountView.v_getCashAccountSuccess(cashAccount);
                } catch (Exception e) {
                    // A parse failure is only logged, so the view receives neither a success nor a
                    // fail call.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getCashAccountList(int page) {
        baseRequestModel.getCashAccountList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                cashAccountView.v_getCashAccountListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Reset for each response, so a missing "list" gives an empty list rather than the
                // previous page's items; for example a reply holding only "page" shows zero
                // entries.
                dataList = new ArrayList<>();
                try {
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        Gson gson = new Gson();
                        dataList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CashAccountDetails>>() {
                        }.getType());
                    }
                    if (jsonObject.has("page")) {
                        JSONObject pageJson = jsonObject.getJSONObject("page");
                        mPage = new Gson().fromJson(pageJson.toString(), Page.class);
                    }
                    cashAccountView.v_getCashAccountListuccess(mPage, dataList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
