/*
 * Outcome of an address edit: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditAddressView {
	void v_onEditAddressSuccess();
	void v_onEditAddressFail(StatusValues values);
}
