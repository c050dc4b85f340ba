/*
 * Loads the user's address list, deletes an address and sets a default address through the shared
 * request model, reporting each outcome to an AddressListView. Only the list fetch parses data:
 * each element of the reply's "address_list" array is mapped with Gson to a UserAddress, and the
 * finished list goes to the view in one call. Delete and set-default ignore the reply body;
 * reaching onSuccess is itself the signal. Request failures pass the server's StatusValues
 * straight to the matching view method.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.view.AddressListView;

public class AddressListPresenterImpl implements AddressListPresenter
{

    private BaseRequestModelImpl baseRequestModel;
    private AddressListView addressListView;
    /**
     * Replaced by a fresh list on every successful fetch, so the view gets a new instance each
     * time rather than an accumulated one.
     */
    private ArrayList<UserAddress> dataList;

    public AddressListPresenterImpl(AddressListView addressListView)
    {
        this.addressListView = addressListView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAddressList()
    {
        baseRequestModel.get_AddressList(new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                try
                {
                    dataList = new ArrayList<>();
                    // A reply without "address_list" produces no callback at all. An element that
                    // fails to parse aborts the loop, and that exception is only logged, so no
                    // partial list reaches the view.
                    if (result.has("address_list"))
                    {
                        JSONArray orderJsonArray = result.optJSONArray("address_list");
                        for (int i = 0; i < orderJsonArray.length(); i++)
                        {
                            JSONObject object = orderJsonArray.getJSONObject(i);
                            UserAddress userAddress = new Gson().fromJson(object.toString(),UserAddress.class);
                            dataList.add(userAddress);
                        }
                        addressListView.v_getAddressListSuccess(dataList);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(StatusValues values)
            {
                addressListView.v_getAddressListFail(values);
            }
        });
    }

    @Override
    public void postDeleteAddress(int address_id)
    {
        baseRequestModel.post_DeleteAddress(address_id, new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                addressListView.v_deleteAddressSuccess();
            }

            @Override
            public void onError(StatusValues values)
            {
                addressListView.v_deleteAddressFail(values);
            }
        });
    }

    @Override
    public void postSetDefaultAddress(int address_id)
    {
        baseRequestModel.post_SetAddressDefault(address_id, new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                addressListView.v_setAddressDefaultSuccess();
            }

            @Override
            public void onError(StatusValues values)
            {
                addressListView.v_setAddressDefaultFail(values);
            }
        });
    }
}
