/*
 * Receives the parsed JSON reply that WsManager matches to a sent request by its msg_id.
 */
package so.shanku.cloudbusiness.websocket;

import org.json.JSONObject;

public interface ITextCallBack {
    void onSendSuccess(JSONObject json);
}
