/*
 * Loads a page of the message center and marks messages read through the shared request model. A
 * list reply is parsed into UserMessageValues plus a Page object and both are sent to the view
 * together; marking a message read notifies nobody, whatever the outcome.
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
import so.shanku.cloudbusiness.view.MsgCenterView;

public class MsgCenterPresenterImpl implements MsgCenterPresenter {

    private MsgCenterView msgCenterView;
    private BaseRequestModelImpl baseRequestModel;

    public MsgCenterPresenterImpl(MsgCenterView msgCenterView) {
        this.msgCenterView = msgCenterView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getMsgCenter(int index) {
        // index goes to the model unchanged; its meaning is set by the model.
        baseRequestModel.getMsgCenter(index, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                msgCenterView.onGetMsgFailed(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getJSONArray throws when message_list is missing; the empty catch swallows
                    // it, so the view hears neither success nor failure.
                    JSONArray jsonArray = jsonObject.getJSONArray("message_list");
                    Gson gson = new Gson();
                    // Starting from a blank Page means the view gets a default Page, not null,
                    // when the reply has no page object.
                    Page page = new Page();
                    List<UserMessageValues> userMessageValueList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<UserMessageValues>>() {
                            }.getType());
                    if (jsonObject.has("page")) {
                        String pageString = jsonObject.getJSONObject("page").toString();
                        page = gson.fromJson(pageString, Page.class);
                    }
                    msgCenterView.onGetMsgSuccess(userMessageValueList, page);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void setMessageRead(int messageId) {

        baseRequestModel.setMessageRead(messageId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        });

    }
}
