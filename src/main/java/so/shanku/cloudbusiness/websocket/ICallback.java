/*
 * Generic result callback with a typed result on success and a message on failure; WsManager uses
 * it for heartbeat replies.
 */
package so.shanku.cloudbusiness.websocket;

public interface ICallback<T> {

    void onSuccess(T result);

    void onFail(String errorMsg);
}
