/*
 * Success and failure callbacks for fetching user messages: success passes a UserMessageValues
 * list together with its Page.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserMessageValues;

public interface MsgCenterView {

    void onGetMsgSuccess(List<UserMessageValues> messageValues, Page pager);

    void onGetMsgFailed(StatusValues mStatusValues);
}
