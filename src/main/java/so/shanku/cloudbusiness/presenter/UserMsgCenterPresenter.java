/*
 * Contract for paging message-center messages by type and marking one message as read.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * Function: 得到消息中心的消息列表、设置消息已读
 */
public interface UserMsgCenterPresenter {
    void getMsgCenter(String type, int page);       //得到消息中心的消息列表

    void setMessageRead(int memberMessageId);       //设置消息状态为读取
}
