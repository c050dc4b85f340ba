/*
 * Callbacks for a message center: fetching messages with a Page, marking messages read, and a
 * failure-only callback for trade and notice messages.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserMessageValues;

public interface UserMsgCenterView {

    void onGetMsgSuccess(List<UserMessageValues> values, Page page);

    void onGetMsgFailed(StatusValues mStatusValues);

    void onGetTradeAndNoticeMsgFailed(StatusValues mStatusValues);

    void onSetMsgReadSuccess();

    void onSetMsgReadFailed(StatusValues mStatusValues);
}
