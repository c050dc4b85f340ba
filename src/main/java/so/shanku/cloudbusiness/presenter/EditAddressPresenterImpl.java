/*
 * Sends new or edited address details through the shared BaseRequestModelImpl and reports to the
 * EditAddressView given at construction. Both paths use the same success and failure callbacks and
 * differ only in whether an address id goes with the request.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.EditAddressView;

public class EditAddressPresenterImpl implements EditAddressPresenter {

    private EditAddressView editAddressView;
    private BaseRequestModelImpl baseRequestModel;

    public EditAddressPresenterImpl(EditAddressView view) {
        this.editAddressView = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void onEditNewAddress(String consignee, String mobile, String region, String address) {
        // The overload without an id is used for a new address. The reply body is not read; any
        // success just notifies the view.
        baseRequestModel.post_EditAddress(consignee, mobile, region, address, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                editAddressView.v_onEditAddressSuccess();
            }

            @Override
            public void onError(StatusValues status) {
                editAddressView.v_onEditAddressFail(status);
            }
        });
    }

    @Override
    public void onEditAddress(int address_id, String consignee, String mobile, String region, String address) {
        // The same model method with the address id first, so the existing address is updated
        // rather than a new one created.
        baseRequestModel.post_EditAddress(address_id, consignee, mobile, region, address, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                editAddressView.v_onEditAddressSuccess();
            }

            @Override
            public void onError(StatusValues status) {
                editAddressView.v_onEditAddressFail(status);
            }
        });
    }


}
