/*
 * Callbacks for a user profile screen: user details, a new-message count, score and level, and
 * user status.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;

public interface MineDetailsFragmentView {
    void v_onMineDetailsSuccess(UserValues user);

    void v_onMineDetailsFail(StatusValues mStatusValues);

    void checkNewMessage(int newMessage);

    void getScoreLevelSuccess(int score, String level, int upgradeScore);

    /**
     * Unlike the other failure callbacks here, score-level failure passes no StatusValues.
     */
    void getScoreLevelFailed();

    void getStatusSuccess(int userQuality1, String userTypeName, int userTypeId);

    void getStatusFail(StatusValues statusValues);
}
