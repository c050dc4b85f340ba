/*
 * Two steps, the code for the new mobile and the bind itself, each with a no-data success and a
 * StatusValues failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface EditBindNewMobileView {
	void v_onEditBindNewMobileCodeSuccess();
	void v_onEditBindNewMobileCodeFail(StatusValues values);
	void v_onEditBindNewMobileSuccess();
	void v_onEditBindNewMobileFail(StatusValues values);
}
