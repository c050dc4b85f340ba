/*
 * Registration callbacks in two pairs: one for sending an SMS code and one for submitting the
 * registration.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface RegistView {
    void v_sms_code_success();

    void v_sms_code_fail(StatusValues mStatusValues);

    void v_regist_success();

    void v_regist_fail(StatusValues mStatusValues);
}
