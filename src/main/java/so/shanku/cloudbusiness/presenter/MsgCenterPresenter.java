/*
 * Declares the message center's paged list request and a request that marks one message read.
 */
package so.shanku.cloudbusiness.presenter;

public interface MsgCenterPresenter {
    //获取消息中心内容
    public void getMsgCenter(int index);

    public void setMessageRead(int messageId);
}
