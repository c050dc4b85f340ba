/*
 * Outcome of saving an avatar: success with no data, or a StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface UpLoadAvatarView {

    void v_onSaveAvatarSuccess();

    void v_onSaveAvatarFail(StatusValues mStatusValues);
}
