/*
 * Reacts to connectivity-change broadcasts. When an active network is available, it builds a
 * WebSocket URL from BaseApi's address, the URL-encoded token and the SDK version. It stores that
 * URL in Constant.SocketUrl and starts ChatServices with it as the "socketurl" extra. Nothing
 * happens when the network is lost or unavailable.
 */
package so.shanku.cloudbusiness.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;

/**
 * 自定义用于监听网络状态变化的广播接收者
 */

public class NetStatusReceiver extends BroadcastReceiver {
    private SharedPreferences sharedPreferences;
    private Intent serviceIntent;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, and this check
            // skips that case.
            if (info != null && info.isAvailable()) {
                UtilsLog.d("监听到可用网络切换,调用重连方法");
                startServices(context);
            }
        }
    }

    private void startServices(Context context){
        sharedPreferences = context.getSharedPreferences("YMM",Context.MODE_PRIVATE);
        String url = null;
        try {
            // The token is URL-encoded so characters such as & or = inside it cannot split the
            // query string.
            url = BaseApi.WebSocketUrl+"/?token="+ URLEncoder.encode(Utils.getToken(),"UTF-8")+"&version="+ BaseApi.SDK_VERSION;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Constant.SocketUrl = url;
        serviceIntent = new Intent(context, ChatServices.class);
        serviceIntent.putExtra("socketurl",url);
        // If ChatServices is already running, startService delivers this intent to it again
        // instead of creating a second instance.
        context.startService(serviceIntent);
    }
}
