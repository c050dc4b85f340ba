/*
 * Keeps one process-wide WebSocket connection alive and routes its traffic. init opens the socket
 * asynchronously, and the WsListener callbacks then drive the shared status in mStatus. A
 * successful connect starts a 30-second heartbeat loop, while errors and drops schedule reconnects
 * on the Handler with a growing delay, unless the status is TOKEN_FAIL or LOGOUT. Requests sent
 * with sendRequest register an ITextCallBack under their msg_id. Incoming replies with a matching
 * msg_id go to that callback, heartbeat replies update the heartbeat state, and pushed chat
 * messages are broadcast to an open chat screen or shown as a notification.
 */
package so.shanku.cloudbusiness.websocket;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import so.shanku.cloudbusiness.activity.ChatActivity;
import so.shanku.cloudbusiness.broadcast.Receivers;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.values.MessageValues;

public class WsManager {
    /**
     * Replaced by every reconnect attempt; sending always writes to whichever socket is current.
     */
    private WebSocket ws;
    private String url;
    /**
     * Read by reconnect, which skips scheduling while it is CONNECTING, and by onDisconnected,
     * which decides from it whether to retry at all.
     */
    private WsStatus mStatus;
    /**
     * Built with the no-argument constructor, so the reconnect and heartbeat tasks run on the
     * Looper of the thread that created the manager.
     */
    private Handler mHandler = new Handler();
    private static WsManager mInstance;
    private static final int FRAME_QUEUE_SIZE = 5;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int REQUEST_TIMEOUT = 10000;
    private static final String DEF_TEST_URL = "测试服地址";
    private static final String DEF_RELEASE_URL = "正式服地址";
    private static final String DEF_URL = "正式服地址";
    private WsListener mListener;

    /**
     * Counts consecutive reconnect attempts for the backoff; cancelReconnect resets it on connect,
     * and reconnect resets it when the network is down.
     */
    private int reconnectCount = 0;
    private long minInterval = 3000;// 重连最小时间间隔
    private long maxInterval = 60000;// 重连最大时间间隔
    /**
     * Pending reply handlers keyed by msg_id, written by sendRequest and read or removed by the
     * listener, so every access locks the map itself.
     */
    private HashMap<String, ITextCallBack> callBackMap = new HashMap<>();
    private HashMap<String, ICallback> heartbeatBackMap = new HashMap<>();
    private ITextCallBack textCallBack;

    public ITextCallBack getSendTextCallBack() {
        return textCallBack;
    }

    public void setSendTextCallBack(ITextCallBack textCallBack) {
        this.textCallBack = textCallBack;
    }

    private Context mContext;

    public WsManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Lazy double-checked creation: only the first caller's context is kept, and later calls get
     * the same instance and ignore their argument.
     */
    public static WsManager getmInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (WsManager.class) {
                if (mInstance == null) {
                    mInstance = new WsManager(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the URL for later reconnects and starts connecting in the background with a fresh
     * WsListener; the outcome arrives in onConnected or onConnectError. If createSocket throws,
     * only the stack trace is printed, the status stays as it was and nothing is retried.
     */
    public void init(String url) {
        try {
            this.url = url;
            ws = new WebSocketFactory()
                    .createSocket(this.url, CONNECT_TIMEOUT)
                    .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为5
                    .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                    .addListener(mListener = new WsListener())
                    .connectAsynchronously();
            setStatus(WsStatus.CONNECTING);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setStatus(WsStatus status) {
        this.mStatus = status;
    }

    public WsStatus getStatus() {
        return mStatus;
    }

    /**
     * TOKEN_FAIL and LOGOUT end the connection for good: onDisconnected does not reconnect from
     * either.
     */
    public enum WsStatus {
        CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING, TOKEN_FAIL, LOGOUT
    }


    /**
     * A new instance is made for each socket; it holds no state of its own and works only on the
     * manager's fields.
     */
    class WsListener extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            UtilsLog.e("webscoket_onTextMessage:" + text);
            // A frame that is not a JSON object makes this constructor throw, and the rest of the
            // handling is skipped.
            JSONObject data = new JSONObject(text);
            // optString gives an empty string when the key is absent, so a missing or empty error
            // field counts as success.
            String error = data.optString("error");
            if (TextUtils.isEmpty(error)) {
                //说明成功返回
                ITextCallBack back;
                synchronized (callBackMap) {
                    // getString throws when msg_id is missing, so every error-free frame must
                    // carry msg_id before the path checks below can run.
                    back = callBackMap.get(data.getString("msg_id"));
                }
                // Handlers are one-shot: the entry is removed after it runs, so a second reply
                // with the same msg_id falls through to the path checks.
                if (back != null) {
                    back.onSendSuccess(data);
                    synchronized (callBackMap) {
                        callBackMap.remove(data.getString("msg_id"));
                    }
                } else {
                    // 如果没有线程相对应，新旧心跳session判断
                    if (data.has("path")) {
                        String msgPath = data.getString("path");
                        // heartBeatCallBack is assigned at construction, so a heartbeat reply
                        // normally goes to its onSuccess, which resets the failure count.
                        if (msgPath.equals(Command.default_heart_beat)) {
                            //新协议心跳
                            if (heartBeatCallBack == null) {
                                startHeartbeat();
                            } else {
                                heartBeatCallBack.onSuccess(data);
                            }
                        } else if (msgPath.equals(Command.post_chat_msg)) {
                            JSONObject msgObj = data.getJSONObject("msg");
                            Gson gson = new Gson();
                            MessageValues msgValues = gson.fromJson(msgObj.toString(), MessageValues.class);
                            // While the chat screen is open the message is broadcast as
                            // HAVEMESSAGE so it can be shown in place; otherwise a system
                            // notification is posted.
                            if (ChatActivity.isChating) {
                                Intent intent = new Intent();
                                intent.setAction(Receivers.HAVEMESSAGE);
                                intent.putExtra("message", msgValues);
                                mContext.sendBroadcast(intent);
                            } else {
                                tonotify(msgValues);

                            }
                        }
                    } else if (data.has("type") && data.getString("type").equals(Command.default_old_heart_beat)) {
                        //旧协议心跳
                        if (heartBeatCallBack == null) {
                            startHeartbeat();
                        } else {
                            heartBeatCallBack.onSuccess(data);
                        }

                    }

                }
            } else if (TextUtils.equals(error, "TOKEN")) {
                setStatus(WsStatus.TOKEN_FAIL);
                disconnect();
            }
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            UtilsLog.e("webscoket链接成功");
            setStatus(WsStatus.CONNECT_SUCCESS);
            mContext.sendBroadcast(new Intent(Receivers.CONNECTSUCCESS));
            // Drops any pending attempt and resets the backoff, then schedules the first heartbeat
            // one interval later.
            cancelReconnect();
            startHeartbeat();
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception)
                throws Exception {
            super.onConnectError(websocket, exception);
            UtilsLog.e("webscoket链接失败");
            // CONNECT_FAIL must be set before reconnect, whose guard skips scheduling while the
            // status is still CONNECTING.
            setStatus(WsStatus.CONNECT_FAIL);
            reconnect();
        }

        @Override
        public void onDisconnected(WebSocket websocket,
                                   WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame,
                                   boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame,
                    closedByServer);
            UtilsLog.e("webscoket断开链接");
            // A drop after a token error or a logout stops retries; any other drop is treated as a
            // failure and retried.
            if (mStatus.equals(WsStatus.TOKEN_FAIL) || mStatus.equals(WsStatus.LOGOUT)) {
                cancelReconnect();
            } else {
                setStatus(WsStatus.CONNECT_FAIL);
                reconnect();
            }
        }
    }

    /**
     * Closes the socket and stops the heartbeat, but leaves an already scheduled reconnect task in
     * place; before init it does nothing.
     */
    public void disconnect() {
        if (ws != null) {
            ws.disconnect();
            cancelHeartbeat();
        }
    }

    /**
     * Schedules at most one delayed attempt. With no network it only resets the counter and
     * returns, and it does not retry later by itself.
     */
    public void reconnect() {
        if (!Utils.isNetWorkConnected(mContext)) {
            reconnectCount = 0;
            UtilsLog.e("重连失败网络不可用");
            return;
        }

        // An open socket or an attempt already pending (status CONNECTING) means there is nothing
        // to schedule.
        if (ws != null && !ws.isOpen() && getStatus() != WsStatus.CONNECTING) {
            reconnectCount ++;
            setStatus(WsStatus.CONNECTING);
            // The heartbeat stops while the connection is down; onConnected starts it again.
            cancelHeartbeat();
            // 计算延迟时间
            long reconnectTime = minInterval;
            // Backoff: the first three attempts wait 3 s, then minInterval × (count − 2), so
            // attempt 4 waits 6 s and attempt 5 waits 9 s. At attempt 22 this reaches 60 s (3000 ×
            // 20), and maxInterval holds it there after that.
            if (reconnectCount > 3) {
                reconnectTime = minInterval * (reconnectCount - 2);
                if (reconnectTime > maxInterval) {
                    reconnectTime = maxInterval;
                }
            }
            UtilsLog.e("准备开始第" + reconnectCount + "次重连,重连间隔" + reconnectTime + " -- url:" + url);

            mHandler.postDelayed(mReconnectTask, reconnectTime);
        }
    }

    /**
     * Builds a brand-new socket and listener instead of reusing the old ones; onConnectError sets
     * CONNECT_FAIL, so the next reconnect is let through. If createSocket throws, CONNECT_FAIL is
     * set first for the same reason.
     */
    private Runnable mReconnectTask = new Runnable() {

        @Override
        public void run() {
            try {
                ws = new WebSocketFactory()
                        .createSocket(url, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)//设置帧队列最大值为5
                        .setMissingCloseFrameAllowed(false)//设置不允许服务端关闭连接却未发送关闭帧
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(WsStatus.CONNECT_FAIL);
                reconnect();
            }
        }
    };

    private static final long HEARTBEAT_INTERVAL = 30 * 1000;
    private int heartbeatFailCount = 0;
    /**
     * Set by a heartbeat reply and cleared by a failed send or by cancelHeartbeat; startHeartbeat
     * posts only while it is false.
     */
    private boolean heartbeatSuccess = false;


    /**
     * Makes the next outage start again at the minimum delay and drops an attempt that is still
     * waiting.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
    }

    private void startHeartbeat() {
        //两次心跳之间，如果ws连接断开了，心跳会判断没心跳，则会等待连接，连接成功，又会开始心跳,则出现两个心跳进程
        if (!heartbeatSuccess) {
            // Once a heartbeat has succeeded, no new loop is posted until cancelHeartbeat stops
            // the running one, so there is never a second heartbeat loop next to it.
            mHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
        }
    }

    private void cancelHeartbeat() {
        heartbeatFailCount = 0;
        heartbeatSuccess = false;
        // Removes every pending post of heartbeatTask at once, however many were queued.
        mHandler.removeCallbacks(heartbeatTask);
    }

    private Runnable heartbeatTask = new Runnable() {

        @Override
        public void run() {
            // Heartbeats go out with msg_id "-1" and have no entry in callBackMap, so their
            // replies reach the path check in onTextMessage. The callback passed here fires only
            // when the network is down.
            sendReq("-1", Command.default_heart_beat, heartBeatCallBack);
            // The task reposts itself, so one post keeps the loop running until cancelHeartbeat
            // removes it.
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };
    private ICallback heartBeatCallBack = new ICallback() {
        @Override
        public void onSuccess(Object result) {
            heartbeatSuccess = true;
            heartbeatFailCount = 0;
        }

        @Override
        public void onFail(String errorMsg) {
            heartbeatSuccess = false;
            heartbeatFailCount++;
            // Failures come only from the offline check in sendReq. Three in a row trigger a
            // reconnect, and any heartbeat reply resets the count.
            if (heartbeatFailCount >= 3) {
                reconnect();
            }
        }
    };

    /**
     * Sends a Request holding only msg_id and path and registers no reply handler. ws must already
     * exist from init.
     */
    private <T> void sendReq(String msgId, String path, ICallback callback) {
        if (!Utils.isNetWorkConnected(mContext)) {
            callback.onFail("网络不可用");
            return;
        }

        Request request = new Request.Builder<T>()
                .msg_id(msgId)
                .type(path)
                .build();

        UtilsLog.d("send text :" + new Gson().toJson(request));
        ws.sendText(new Gson().toJson(request));
    }

    /**
     * The handler is registered before sending, so a fast reply still finds it, and a second call
     * with the same msg_id replaces the first. Matching works only if the reply carries this same
     * msg_id. Unlike sendReq, there is no network check here.
     */
    public void sendRequest(String msg_id, HashMap<String, Object> data, final ITextCallBack back) {
        synchronized (callBackMap) {
            callBackMap.put(msg_id, back);
        }
        UtilsLog.e("send text :" + new Gson().toJson(data));
        ws.sendText(new Gson().toJson(data));

    }

    /**
     * One fixed id serves as both the PendingIntent request code and the notification id. Each
     * chat message therefore replaces the previous notification, and FLAG_UPDATE_CURRENT refreshes
     * the existing intent's extras.
     */
    protected static int notifyID = 341;
    protected NotificationManager notificationManager = null;

    /**
     * Uses the app label as the title and the message content as the text. Tapping it opens
     * ChatActivity with the message and the fromNotify flag. Any exception is printed, and the
     * notification is skipped.
     */
    private void tonotify(MessageValues values) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        }
        try {
            String msgContent = values.getContent();
            String appName = (String) mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo());
            String packageName = mContext.getApplicationInfo().packageName;
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//设置提示音
            //创建通知
            android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                    .setSmallIcon(mContext.getApplicationInfo().icon)/*设置NotificationBar的小图标*/
                    .setSound(defaultSoundUri)//设置提示音，设置到builder
                    .setWhen(System.currentTimeMillis())//设置发送通知的时间
                    .setAutoCancel(true);//自动消除
            //点击通知，启动指定Activity
            Intent contentIntent = new Intent(mContext, ChatActivity.class);
            contentIntent.putExtra("fromNotify", true);
            contentIntent.putExtra("message", values);

            PendingIntent intent = PendingIntent.getActivity(mContext, notifyID/*requestCode*/, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(appName);/*设置通知的标题*/
            builder.setTicker(msgContent);/*设置状态条标题*/
            builder.setContentText(msgContent);/*设置主体内容*/
            builder.setContentIntent(intent);

            Notification notification = builder.build();
            notificationManager.notify(notifyID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
