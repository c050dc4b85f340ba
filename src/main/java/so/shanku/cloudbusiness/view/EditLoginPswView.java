/*
 * Outcome of a login password change: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditLoginPswView {
	void v_onEditLoginPswSuccess();
	void v_onEditLoginPswFail(StatusValues valuse);
}
