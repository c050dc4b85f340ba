/*
 * Callbacks for loading a user's address list, setting a default address and deleting one; each
 * operation has a success method and a failure method that takes StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;

public interface AddressListView {
	void v_getAddressListFail(StatusValues valuse);
	void v_getAddressListSuccess(ArrayList<UserAddress> userAddress);
	void v_setAddressDefaultSuccess();
	void v_setAddressDefaultFail(StatusValues values);
	void v_deleteAddressFail(StatusValues valuse);
	void v_deleteAddressSuccess();
}
