/*
 * A pay password change and a code request, each with a no-data success and a StatusValues
 * failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditPayPswView {
	void v_onEditPayPswSuccess();
	void v_onEditPayPswFail(StatusValues valuse);
	void v_onGetCodeSuccess();
	void v_onGetCodeFail(StatusValues valuse);
	
}
