/*
 * Gives fragments the user preferences file and the disk cache once they are attached, and passes
 * loading-dialog requests to the host activity when it is a BaseActivity. relogin() performs a
 * full logout in a fixed order: it first resets the stored login fields through Utils, then closes
 * the application's pages and disconnects the websocket, and only then starts the login screen in
 * a new task.
 */
package so.shanku.cloudbusiness.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.utils.ACache;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.websocket.WsManager;

/**
 * Fragment 基类：用户信息、离线缓存、宿主页面的全屏加载框和重新登录
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so this field and aCache are null until the fragment is attached.
     */
    protected SharedPreferences sharedPreferences;
    protected ACache aCache;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opens the private "lnUser" preferences file by name, so any code that opens the same
        // name reads the same user data.
        sharedPreferences = context.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        aCache = ACache.get(context);
    }

    /**
     * Does nothing when the host is not a BaseActivity, or when the fragment is detached, because
     * getActivity() is then null and instanceof rejects null.
     */
    public void showFullScreenDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFullScreenDialog();
        }
    }

    public void dialogDismiss() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dialogDismiss();
        }
    }

    /**
     * token 失效：清除登录信息，关闭所有页面，断开聊天，打开登录页
     */
    public void relogin() {
        // Blanks the saved account: ids and flags become 0 or false, text becomes empty, gender
        // becomes "0", and both timestamps become -1.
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
        Utils.setAfterCurentsTimes(-1L);
        Utils.setAfterLogInTime(-1L);

        // The socket manager and the login intent use the application as their context, not the
        // host activity, so neither depends on a page that close() may shut.
        MyApplication application = MyApplication.getInstance();
        application.close();
        WsManager wsManager = WsManager.getmInstance(application);
        wsManager.setStatus(WsManager.WsStatus.LOGOUT);
        wsManager.disconnect();

        Intent intent = new Intent(application, LoginActivity.class);
        // The new-task flag is required because startActivity is called on an application context
        // rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNew", true);
        application.startActivity(intent);
    }
}
