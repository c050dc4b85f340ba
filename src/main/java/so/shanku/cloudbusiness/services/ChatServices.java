/*
 * Service that holds the WsManager instance for the application context. When started with a
 * non-empty "socketurl" extra, it connects that manager unless the status shows a live or pending
 * connection. Bound clients reach the service through SimpleBinder.getServer and the shared
 * manager through getWsManager.
 */
package so.shanku.cloudbusiness.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.websocket.WsManager;

/**
 * 聊天服务：持有全局的 WsManager，每次启动时用 "socketurl" 连接聊天服务器
 */
public class ChatServices extends Service {

    private WsManager wsManager;

    public class SimpleBinder extends Binder {
        public ChatServices getServer() {
            return ChatServices.this;
        }
    }

    private final SimpleBinder binder = new SimpleBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        wsManager = WsManager.getmInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a sticky service it passes a null intent, which is handled here
        // as having no URL.
        String url = intent == null ? null : intent.getStringExtra("socketurl");
        if (!TextUtils.isEmpty(url)) {
            // Connects unless a connection is already up or on its way, as the chat screens do.
            WsManager.WsStatus status = wsManager.getStatus();
            // A null status (never connected) is treated like a failed or logged-out one. Any
            // other status leaves the current connection untouched.
            if (status == null || status == WsManager.WsStatus.CONNECT_FAIL || status == WsManager.WsStatus.LOGOUT) {
                UtilsLog.e("onStartCommand:" + url);
                wsManager.init(url);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public WsManager getWsManager() {
        return wsManager;
    }
}
