/*
 * Fetches pages of message-center messages and marks single messages as read, passing each result
 * to the message-center view. The list request parses message_list, and page when present, from
 * the response. The read request reports only success or the server's status.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserMessageValues;
import so.shanku.cloudbusiness.view.UserMsgCenterView;

/**
 * Function: 消息中心的实现
 */
public class UserMsgCenterPresenterImpl implements UserMsgCenterPresenter {
    private UserMsgCenterView msgCenterView;
    private BaseRequestModelImpl baseRequestModel;

    public UserMsgCenterPresenterImpl(UserMsgCenterView msgCenterView) {
        this.msgCenterView = msgCenterView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getMsgCenter(String memberMessageSign, int page) {
        baseRequestModel.getUserMsgCenter(memberMessageSign, page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                msgCenterView.onGetTradeAndNoticeMsgFailed(statusParameter);
            }
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // getJSONArray throws when message_list is missing, which lands in the catch
                    // below. In that case the exception is printed, and neither success nor
                    // failure reaches the view.
                    JSONArray list = json.getJSONArray("message_list");
                    Gson gson = new Gson();
                    // Starts as an empty Page, so the view still gets a non-null page object when
                    // the response has no page key.
                    Page pageValue = new Page();
                    List<UserMessageValues> userMessageValues = gson.fromJson(list.toString(), new TypeToken<List<UserMessageValues>>() {
                    }.getType());
                    if (json.has("page")) {
                        JSONObject jsonPage = json.getJSONObject("page");
                        pageValue = gson.fromJson(jsonPage.toString(), Page.class);
                    }
                    msgCenterView.onGetMsgSuccess(userMessageValues, pageValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setMessageRead(int memberMessageId) {
        baseRequestModel.setMessageRead(memberMessageId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                msgCenterView.onSetMsgReadFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                msgCenterView.onSetMsgReadSuccess();
            }
        });
    }
}
