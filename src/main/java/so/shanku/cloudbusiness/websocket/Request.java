/*
 * Message envelope that Gson turns into the text frame WsManager sends; its only instance fields
 * are path and msg_id. The nested Builder collects both values, and build creates the Request from
 * them. getType and setType read and write the path field.
 */
package so.shanku.cloudbusiness.websocket;

public class Request<T> {
    /// <summary>
    /// 请求地址
    /// </summary>
    private String path;

    /// <summary>
    /// 客户端消息ID
    /// </summary>
    private String msg_id;

    public Request(String msg_id, String path) {
        this.msg_id = msg_id;
        this.path = path;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return path;
    }

    public void setType(String path) {
        this.path = path;
    }

    public static class Builder<T> {
        private String path;
        private String msg_id;

        /**
         * A value left unset stays null, and Gson omits null fields by default, so a request built
         * without msg_id carries only its path.
         */
        public Request build() {
            return new Request<T>(msg_id, path);
        }

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder type(String path) {
            this.path = path;
            return this;
        }

    }
}
