/*
 * Outcome of a sex edit: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditSexView {
	void v_onEditSexSuccess( );
	void v_onEditSexFail(StatusValues valuse);
}
