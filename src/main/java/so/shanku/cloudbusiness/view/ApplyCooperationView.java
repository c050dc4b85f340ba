/*
 * Receives the apply status as an int flag and result text, or a failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface ApplyCooperationView {
	void v_getStatusSuccess(int have_apply,String apply_result);
	void v_getStatusFail(StatusValues values);
}
