/*
 * Kinds of chat message: text, goods or image.
 */
package so.shanku.cloudbusiness.websocket;

/**
 * 消息类型
 */
public enum Type {
    text, goods, image
}
