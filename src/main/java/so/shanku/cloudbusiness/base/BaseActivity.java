/*
 * Base screen that each subclass gets through onCreate and onDestroy. It records itself in the
 * application's activity list, paints the status bar, and undoes its registrations when destroyed.
 * A loading dialog built on first use is shown and closed through showFullScreenDialog and
 * dialogDismiss, and EventBus registration happens only when a page calls registerEventBus.
 * Subclasses must call super in both lifecycle methods so the list's add and remove stay paired.
 */
package so.shanku.cloudbusiness.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;

/**
 * 所有页面的基类：加入 MyApplication 的页面列表，设置状态栏，提供全屏加载框和 EventBus 注册
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate; it is null before then.
     */
    protected Context mContext;
    protected MyApplication myApplication;
    /** 是否显示菜单，页面在 onCreate 中可设为 false */
    protected boolean isShowMenu = true;

    /**
     * Created on the first show and reused for the activity's lifetime; tvFullScreenMessage is
     * looked up once, together with it.
     */
    private Dialog fullScreenDialog;
    private TextView tvFullScreenMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        myApplication = MyApplication.getInstance();
        // Paired with the remove in onDestroy.
        myApplication.getList().add(this);
        // Pages override these two to keep their own status bar.
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.infra_status_bar));
        StatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction, so a dialog that is still showing does not outlive its
        // window.
        dialogDismiss();
        // Checked first, so pages that never called registerEventBus are skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        myApplication.getList().remove(this);
        // Called last, so the cleanup above runs while the activity is still intact.
        super.onDestroy();
    }

    /**
     * 注册 EventBus，页面销毁时注销
     */
    public void registerEventBus() {
        // Guards against a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(Activity activity, int statusColor) {
        // Window.setStatusBarColor exists from API 21; older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag would keep the bar see-through; DRAWS_SYSTEM_BAR_BACKGROUNDS
            // lets the window paint the color set next.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /**
     * 状态栏图标和文字为深色
     */
    public void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ed into the current flags so other system UI settings are kept; from API 23 this
            // gives dark status bar icons.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showFullScreenDialog() {
        showFullScreenDialog(getString(R.string.infra_loading));
    }

    /**
     * 显示全屏加载框
     */
    public void showFullScreenDialog(String msg) {
        // Nothing is shown on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (fullScreenDialog == null) {
            fullScreenDialog = new Dialog(this, R.style.InfraFullScreenLoadingDialog);
            fullScreenDialog.setContentView(R.layout.dialog_full_screen_loading);
            fullScreenDialog.setCancelable(false);
            // Full width and height, so the dialog covers the whole screen; because it is not
            // cancelable, the back key does not close it.
            fullScreenDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tvFullScreenMessage = (TextView) fullScreenDialog.findViewById(R.id.tv_full_screen_loading);
        }
        // A null or empty message falls back to the default loading text. The text is updated even
        // when the dialog is already showing.
        tvFullScreenMessage.setText(TextUtils.isEmpty(msg) ? getString(R.string.infra_loading) : msg);
        // Avoids showing the dialog twice, so a second call only changes the text.
        if (!fullScreenDialog.isShowing()) {
            fullScreenDialog.show();
        }
    }

    /**
     * 关闭全屏加载框，没有显示时什么也不做
     */
    public void dialogDismiss() {
        // The null check covers pages that never showed the dialog.
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
        }
    }
}
