/*
 * Fetches the bank list through the shared request model and maps each element of the reply's
 * "bank_list" array to a Bank with Gson. The complete list is passed to the BankView in one call,
 * and request failures forward the server's StatusValues.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Bank;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.BankView;

public class BankPresenterImpl implements BankPresenter
{


    private BankView bankView;
    private BaseRequestModelImpl baseRequestModel;
    private ArrayList<Bank> dataList;

    public BankPresenterImpl(BankView bankView)
    {
        this.bankView = bankView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getBankList()
    {
        baseRequestModel.getBankList(new HttpRequestCallBack()
        {
            @Override
            public void onError(StatusValues values)
            {
                bankView.v_getBankListFail(values);
            }

            @Override
            public void onSuccess(JSONObject result)
            {
                // Reset on every successful reply, so earlier results never leak into a new list.
                dataList = new ArrayList<>();
                try
                {
                    // If "bank_list" is missing, or any element fails to parse, the view gets no
                    // callback. The exception is only logged and no partial list is sent.
                    if (result.has("bank_list"))
                    {
                        JSONArray jsonArray = result.getJSONArray("bank_list");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Bank bank = new Gson().fromJson(object.toString(),Bank.class);
                            dataList.add(bank);
                        }
                        bankView.v_getBankListSuccess(dataList);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
