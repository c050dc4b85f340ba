/*
 * Callbacks telling a view whether authentication succeeded or failed with StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface AuthenticationView {

    void AuthenSuccess();
    void AuthenFail(StatusValues se);
}
