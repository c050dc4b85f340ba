/*
 * Callbacks for the login request, whose success carries no data, and for a separate fetch of user
 * details as UserValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;

public interface LoginView {
    void v_onLoginSuccess();

    void v_onLoginFail(StatusValues mStatusValues);

    void v_onMineDetailsSuccess(UserValues user);

    void v_onMineDetailsFail(StatusValues mStatusValues);
}
