/*
 * Loads the user's saved addresses through the shared BaseRequestModelImpl and passes them to a
 * SelectAddressView. A failed request forwards its StatusValues to the view unchanged; a
 * successful one parses the "address_list" array with Gson into UserAddress objects.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.view.SelectAddressView;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;

/**
 * @info : 选择收货地址实现类
 */

public class SelectAddressPresenterImpl implements SelectAddressPresenter{

    private SelectAddressView view;
    private BaseRequestModelImpl model;

    public SelectAddressPresenterImpl(SelectAddressView view) {
        this.view = view;
        this.model = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getAddressList() {
        model.get_AddressList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getAddressFailed(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                // The TypeToken keeps the List<UserAddress> element type past erasure, so Gson
                // builds UserAddress objects.
                List<UserAddress> userAddress =gson.fromJson(object.optJSONArray(
                        "address_list").toString(),new TypeToken<List<UserAddress>>() {
                }.getType());

                // The whole list is delivered at once; an empty array reaches the view as an empty
                // list.
                view.getAddressSuccess(userAddress);
            }
        });
    }
}
