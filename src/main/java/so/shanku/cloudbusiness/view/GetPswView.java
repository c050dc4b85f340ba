/*
 * Two steps, the SMS code and the password retrieval, each with a no-data success and a
 * StatusValues failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface GetPswView {
	void v_sms_code_success();
	void v_sms_code_fail(StatusValues valuse);
	void v_get_pwd_success();
	void v_get_pwd_fail(StatusValues valuse);
}
