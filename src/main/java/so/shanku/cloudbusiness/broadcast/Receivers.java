/*
 * Holds the broadcast action strings for a new message and for a successful connection.
 */
package so.shanku.cloudbusiness.broadcast;

/**
 * 广播接收者
 */

public class Receivers {
    public static String HAVEMESSAGE = "haveamessage";//有新消息
    public static String CONNECTSUCCESS = "connectsuccess";//连接成功
}
