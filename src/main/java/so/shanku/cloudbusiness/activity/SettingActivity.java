/*
 * Settings screen that shows the cache size, opens the help and about screens, clears cached data
 * and logs out. onCreate binds ChatServices, and the connection callback stores the service's
 * WsManager so logout can disconnect the chat socket; onDestroy unbinds with the same connection.
 * Logout resets every stored user field through Utils, closes the application object, disconnects
 * the socket if the service is connected, starts LoginActivity in a new task and finishes.
 */
package so.shanku.cloudbusiness.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.DataCleanManage;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.websocket.WsManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener{


    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView tvCacheSize;
    private LinearLayout layoutHelpAndFeedBack;
    private LinearLayout layoutAbout;
    private LinearLayout layoutClear;
    private TextView btnLogout;


    /**
     * Stays null until onServiceConnected runs, which is why logout checks it before use.
     */
    private WsManager wsManager;
    private ChatServices chatServices;

    /**
     * 聊天服务的连接
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chatServices = ((ChatServices.SimpleBinder) service).getServer();
            wsManager = chatServices.getWsManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; chatServices and wsManager keep their last references.
            UtilsLog.e("onServiceDisconnected");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initViews();
        setListener();
        bindservice();

    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the bind is made on mContext, and
     * onDestroy unbinds through the same context and connection.
     */
    private void bindservice() {
        Intent intent = new Intent(mContext, ChatServices.class);
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("设置");

        tvCacheSize = (TextView) findViewById(R.id.tv_cach_size);
        layoutHelpAndFeedBack = (LinearLayout) findViewById(R.id.layout_help_feed_back);
        layoutAbout = (LinearLayout) findViewById(R.id.layout_about);
        layoutClear = (LinearLayout) findViewById(R.id.layout_clear_cach);
        btnLogout = (TextView) findViewById(R.id.btn_logout);

        // getTotalCacheSize is wrapped because it can throw; on failure the label keeps its layout
        // text and the screen still opens.
        try {
            tvCacheSize.setText(DataCleanManage.getTotalCacheSize(SettingActivity.this));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutHelpAndFeedBack.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutClear.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_help_feed_back:
                startActivity(new Intent(SettingActivity.this,HelpAndFeedBackActivity.class));
                break;
            case R.id.layout_about:
                startActivity(new Intent(SettingActivity.this,AboutAppActivity.class));
                break;
            case R.id.layout_clear_cach:
                // After clearing, the label is set to "0M" directly instead of measuring the cache
                // again.
                DataCleanManage.cleanApplicationData(SettingActivity.this);
                ToastUtils.toastText("已清除缓存");

                try {
                    tvCacheSize.setText("0M");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录，清除本地保存的用户信息
     */
    private void logout() {
        // Resets the stored session: empty strings for text fields, 0 for id and both password
        // flags, "0" for gender, and isLogin false.
        Utils.setToken("");
        Utils.setId(0);
        Utils.setInvite_code("");
        Utils.setMobile("");
        Utils.setNickName("");
        Utils.setLoginType("");
        Utils.setGender("0");
        Utils.setHave_password(0);
        Utils.setHave_payment_password(0);
        Utils.setAvatar("");
        Utils.setYun_yue_no("");
        Utils.setIsLogin(false);

        //重置时间记录
        Utils.setAfterCurentsTimes(-1L);
        Utils.setAfterLogInTime(-1L);

        myApplication.close();
        // Only runs once the service has connected; the manager is marked LOGOUT first and then
        // disconnected.
        if (wsManager != null) {//断开聊天服务器的连接
            wsManager.setStatus(WsManager.WsStatus.LOGOUT);
            wsManager.disconnect();
        }

        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the login screen in a new task, and the "isNew" extra is
        // set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNew",true);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the bindService call in onCreate.
        mContext.unbindService(connection);
        super.onDestroy();
    }
}
