/*
 * Holds the request path strings of the socket protocol. WsManager compares the path of incoming
 * messages against default_heart_beat and post_chat_msg, and compares the old-protocol type field
 * against default_old_heart_beat.
 */
package so.shanku.cloudbusiness.websocket;

public class Command {

    /**
     * 默认心跳
     */
    public static String default_heart_beat = "default/heart-beat";
    public static String default_old_heart_beat = "heart-beat";//旧心跳
    // 获取聊天窗口
    public static String get_chat = "chat/get-chat";
    // 获取聊天窗口列表
    public static String get_chat_list = "chat/get-chat-list";
    // 获取聊天窗口成员
    public static String get_chat_member_list = "chat/get-chat-member-list";
    public static String get_chat_msg = "chat/get-chat-msg";
    // 发送消息
    public static String post_chat_msg = "chat/post-msg";
}
