/*
 * Handles broadcasts from the JPush SDK by switching on the intent action. A registration event
 * stores the registration ID in Constant.RegistrationID and in the "lnUser" shared preferences.
 * Custom messages and opened notifications share openNotification, which reads the message text
 * and the JSON extras and either opens PaymentSuccessActivity or posts an EventBus event. Received
 * notifications are only logged.
 */
package so.shanku.cloudbusiness.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.activity.PaymentSuccessActivity;
import so.shanku.cloudbusiness.values.QRCodeFlushBean;

/**
 * 极光推送
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Reassigned on every onReceive, so it holds the preferences from the latest call.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The bundle is dumped before the action is checked, so every broadcast is logged whatever
        // its action.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        sharedPreferences = context.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) { //用户注册成功
            Log.d(TAG, "JPush用户注册成功");
            Constant.RegistrationID = JPushInterface.getRegistrationID(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("RegistrationID", JPushInterface.getRegistrationID(context));
            // commit writes synchronously, so the ID is stored before onReceive returns.
            editor.commit();// 提交
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //接受到推送下来的自定义消息
            Log.d(TAG, "接受到推送下来的自定义消息");
            Log.e("tenda", "接受到推送下来的自定义消息" + intent.getAction());
            // A custom message takes the same path as an opened notification, so it can also open
            // the payment screen or post the pickup event.
            openNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //接受到推送下来的通知
            Log.d(TAG, "接受到推送下来的通知");
            Log.e("tenda", "接受到推送下来的通知__received" + intent.getAction());
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) { //用户点击打开了通知
            Log.d(TAG, "用户点击打开了通知");
            Log.e("tenda", "接受到推送下来的通知__open" + intent.getAction());
            openNotification(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is stored as an int, so it is read with getInt; every other
            // extra is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 接受到通知时执行的代码
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        Log.d(TAG, " title : " + bundle.getString("cn.jpush.android.TITLE"));
        Log.d(TAG, "message : " + bundle.getString("cn.jpush.android.MESSAGE"));
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);

        // Nothing here changes state: malformed extras JSON is caught and printed instead of being
        // thrown.
        try {
            JSONObject extrasJson = new JSONObject(extras);
            String type = extrasJson.optString("type");//类型
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通知执行的代码
     *
     * @param context
     * @param bundle
     */
    private void openNotification(Context context, Bundle bundle) {
        Log.d(TAG, " title : " + bundle.getString("cn.jpush.android.TITLE"));
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);
        try {
            JSONObject extrasJson = new JSONObject(extras);
            Log.d("type", "");
            // The message text, not the extras, selects the action. Any exception here, including
            // a null message or a money value that Float.valueOf cannot parse, is caught below and
            // only logged.
            if (message.equals("USER_ACCOUNT_PURCHASE")) {
                String order_no = extrasJson.optString("order_no");
                String money = extrasJson.optString("money");
                // Without a money value no screen opens; "12.5" would reach the activity as the
                // float 12.5.
                if (!TextUtils.isEmpty(money)) {
                    Intent intent = new Intent(context, PaymentSuccessActivity.class).putExtra("money", Float.valueOf(money));
                    // The context belongs to the receiver, not to an activity, so the activity
                    // must be started in a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (message.equals("CHECK_PICK_UP")) {
                // Subscribers to QRCodeFlushBean receive the raw message string.
                EventBus.getDefault().post(new QRCodeFlushBean(message));
            }
        } catch (Exception e) {
            Log.d(TAG, "Unexpected: extras is not a valid json" + e.toString());
            return;
        }
    }
}
