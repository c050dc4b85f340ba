/*
 * Outcome of a nickname edit: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditNickNameView {
	void v_onEditNickNameSuccess();
	void v_onEditNickNameFail(StatusValues values);
	
}
