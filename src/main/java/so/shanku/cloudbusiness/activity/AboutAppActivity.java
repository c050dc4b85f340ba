/*
 * Shows the app's about page with the installed version, two agreement links, a store-rating
 * shortcut and an update flow. On create the presenter requests the latest version, and
 * checkVersionSuccess or checkVersionFail receive the reply, derive the package file name from the
 * download URL and open the update dialog. The dialog either downloads the package into
 * Constant.ALBUM_PATH under a temp_ prefix and renames it when finished, or installs a file
 * already present through installProcess. On Android 8.0 and later installing first checks the
 * unknown-sources permission, sends the user to settings if needed and retries in
 * onActivityResult.
 */
package so.shanku.cloudbusiness.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.presenter.MainPresenterImpl;
import so.shanku.cloudbusiness.utils.FileUtil;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.MainView;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener, MainView {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView tvVersionCode;
    private TextView tvVersionDes;
    private Button btnUpdate;
    private TextView txt_user_agreement;
    private TextView txt_privacy_agreement;

    /**
     * 获取当前APP的版本名称
     */
    private String version;
    /**
     * Installed version name as returned by StringUtil.getVersion, compared with the server's name
     * to decide on an update.
     */
    private String versionName;
    /**
     * 获取当前APP的版本号
     */
    private int versionInt;
    /**
     * 获取服务器APP版本号
     */
    private String serverVersion;
    /**
     * Server version name from android_version, then below it the same name with the dots removed,
     * parsed to an int.
     */
    private String serverVersionName;
    private int serverVersionInt;
    private int source;
    /**
     * Latest download URL; the dialog's confirm handler reads this field, not the parameter passed
     * to showMyDialog.
     */
    private String downLoadUrl;
    private MainPresenterImpl mainPresenter;
    private String update_info;
    /**
     * Package file name inside Constant.ALBUM_PATH, cut from the download URL before the dialog
     * opens and used by every existence check and install call.
     */
    private String fileName = "";

    /*
     *
     * 检查更新
     * */
    private TextView btnClose;
    private TextView btnConfirm;
    private TextView versionMsg;
    private ProgressBar pb;

    private Dialog mDialog;
    private View view;
    /**
     * Uptime stamps of the last four stamped taps on the version label, oldest first.
     */
    private long[] mHits = new long[4];
    /**
     * Taps counted on the version label since the last reset.
     */
    private int i = 0;
    private LinearLayout layout_grade;
    /*显示异常情况*/
    private int interfaceCode;
    /**
     * 下载是否完成
     */
    private boolean isComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        mainPresenter = new MainPresenterImpl(this);
        // The version callbacks use none of the views set up in initViews, so the request can go
        // out before them.
        mainPresenter.get_CheckVersion();
        initViews();
        setListener();
    }

    private void initViews() {

        layout_grade = (LinearLayout) findViewById(R.id.layout_grade);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("反馈");
        // The feedback button gets a label but is hidden, and setListener does not register it.
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于云商姐姐");

        txt_user_agreement = findViewById(R.id.txt_user_agreement);
        txt_privacy_agreement = findViewById(R.id.txt_privacy_agreement);

        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        tvVersionDes = (TextView) findViewById(R.id.tv_version_desp);
        btnUpdate = (Button) findViewById(R.id.btn_update);
        // Shows the installed version name; this label is also the target of the multi-tap check
        // in onClick.
        tvVersionCode.setText("当前版本  " + StringUtil.getVersion(this));
        tvVersionDes.setText("");

        txt_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutAppActivity.this, WebActivity.class);
                // Both agreement links open WebActivity with the page address under the tupian
                // key, flag 3 and a page title.
                intent.putExtra("tupian", "https://omo.mall.example/agreement/user_agreement.html");
                intent.putExtra("flag", 3);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        txt_privacy_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutAppActivity.this, WebActivity.class);
                intent.putExtra("tupian", "https://omo.mall.example/agreement/privacy.html");
                intent.putExtra("flag", 3);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
    }

    private void setListener() {

        btnLeft.setOnClickListener(this);
        tvVersionCode.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        layout_grade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_version_code:

                // The fifth tap resets the count to zero and returns without stamping, so the time
                // check runs only on taps one to four of each cycle.
                i += 1;
                if (i > 4) {
                    i = 0;
                    return;
                }
                // Shifts the stamps left by one so the newest tap can take the last slot.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间相差不超过500毫秒，即视为连续点击
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // With four slots mHits[0] is the tap three stamps back; e.g. stamps 1000, 1150,
                // 1300, 1420 checked at about 1420 pass because 1000 >= 920.
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    //判断版本
                    if (BaseApi.BaseIp.contains("dev")) {
                        // dev is tested before test, so an address containing both reports the
                        // development build.
                        ToastUtils.toastText("当前是开发版本");
                    } else if (BaseApi.BaseIp.contains("test")) {
                        ToastUtils.toastText("当前是测试版本");
                    } else {
                        ToastUtils.toastText("当前是正式版本");
                    }
                }

                break;
            case R.id.btn_update:
                // Without this reset a second check would append to the old digit strings, e.g.
                // 123 turning into 123123.
                version = serverVersion = null; // checkVersionSuccess appends the digits to them
                mainPresenter.get_CheckVersion();
                break;
            case R.id.layout_grade:
                gotoRate();
                break;
        }
    }

    /**
     * 前往应用市场为APP打分
     */
    private void gotoRate() {
        // A market link to this package's store page; if no app can handle it, startActivity
        // throws and the toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastText("尚未安装应用市场，无法评分");
        }
    }

    @Override
    public void checkCouponSuccess(String couponCode, int type, int needAmount, int pro_id, boolean loginState) {

    }

    @Override
    public void checkCouponFail(StatusValues values) {

    }

    @Override
    public void getAllCitySuccess() {

    }

    @Override
    public void getAllCityFail(StatusValues values) {

    }

    @Override
    public void checkVersionSuccess(JSONObject json) {
        //获取当前的版本号
        versionName = StringUtil.getVersion(this);
        // The parts are joined without dots, so 1.2.3 gives 123; version is null on the first
        // check and after the update button resets it.
        String[] split = versionName.split("\\.");

        for (String aSplit : split) {
            if (TextUtils.isEmpty(version)) {
                version = aSplit;
            } else {
                version = version + aSplit;
            }
        }
        // This parseInt sits outside the try block, so a version part with non-digit characters
        // raises NumberFormatException out of this callback.
        versionInt = Integer.parseInt(version);
        try {
            serverVersionName = json.getString("android_version");
            update_info = json.getString("update_info");
            String[] serverVersions = serverVersionName.split("\\.");
            for (String serverVersion1 : serverVersions) {
                if (TextUtils.isEmpty(serverVersion)) {
                    serverVersion = serverVersion1;
                } else {
                    serverVersion = serverVersion + serverVersion1;
                }
            }

            // Both ints are stored, but the update decision below compares the name strings
            // through Utils.compareVersionNames.
            serverVersionInt = Integer.parseInt(serverVersion);
            //获取 source 和 下载地址
            source = json.getInt("android_download_source");

            downLoadUrl = json.getString("android_download_url");

            // The dialog opens only when compareVersionNames returns a positive value for the
            // server name against the installed one and the URL is longer than 12 characters.
            if (Utils.compareVersionNames(serverVersionName, versionName) > 0) {

                //文件存在多个的情况下 删除之前多余的文件
                if (!TextUtils.isEmpty(downLoadUrl) && downLoadUrl.length() > 12) {
                    // Keeps the text after shanku plus one more character; e.g.
                    // .../shanku/app_2.1.apk yields app_2.1.apk. If shanku is absent, indexOf
                    // gives -1 and the cut starts at index 6.
                    fileName = downLoadUrl.substring(downLoadUrl.indexOf("shanku") + 7, downLoadUrl.length());
                    //查询目录下所有文件
                    File folder = new File(Constant.ALBUM_PATH);
                    File[] files = folder.listFiles();
                    // listFiles returns null when the folder is missing or cannot be read, and
                    // then nothing is deleted.
                    if (files != null) {
                        for (File file : files) {
                            // Every other .apk in the folder is deleted, including a leftover
                            // temp_ download of the same name, so only the current target package
                            // remains.
                            if (!TextUtils.equals(file.getName(), fileName)) {
                                if (file.getName().endsWith(".apk")) {
                                    //删除文件
                                    FileUtil.delete(file);
                                }
                            }
                        }
                    }
                    //弹出更新对话框
                    showMyDialog(downLoadUrl, Constant.ALBUM_PATH);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkVersionFail(StatusValues values) {
        // Only a status whose error equals Constant.ERROR opens the dialog, using the URL and
        // update notes carried in the status; other failures are ignored.
        if (TextUtils.equals(values.getError(), Constant.ERROR)) {
            interfaceCode = Constant.ERRORCODE;
            downLoadUrl = values.getAndroid_download_url();
            // Same file-name rule as in checkVersionSuccess.
            fileName = downLoadUrl.substring(downLoadUrl.indexOf("shanku") + 7, downLoadUrl.length());
            update_info = values.getUpdate_info();
            showMyDialog(downLoadUrl, Constant.ALBUM_PATH);
        }
    }

    private void showMyDialog(final String downLoadUrl, final String savePath) {
        // A new dialog and view are built on each call, so mDialog, btnConfirm and pb always refer
        // to the latest one.
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        //获取LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(AboutAppActivity.this);
        //由layout文件创建一个View对象
        view = inflater.inflate(R.layout.dialog_version_update, null);

        btnConfirm = view.findViewById(R.id.btn_update);
        btnClose = view.findViewById(R.id.btn_close);
        versionMsg = view.findViewById(R.id.version_msg);
        versionMsg.setText(update_info);
        pb = view.findViewById(R.id.progressBar);
        //检查文件状态
        if (new File(Constant.ALBUM_PATH + fileName).exists()) {
            isComplete = true;
            btnConfirm.setEnabled(true);
            btnConfirm.setText("立即安装");
        } else {
            btnConfirm.setText("立即升级");
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                // When the file was present at open time the dialog closes first; otherwise it
                // stays open to show download progress.
                if (isComplete) {
                    mDialog.dismiss();
                }
                // Disabled to block repeat taps while a download runs; downloadApk's callbacks
                // enable it again.
                btnConfirm.setEnabled(false);
                try {
                    //检查安装包是否已下载
                    File file1 = new File(Constant.ALBUM_PATH + fileName);
                    if (file1.exists()) {
                        btnConfirm.setEnabled(true);
                        installProcess();
                    } else {
                        // Uses the downLoadUrl and fileName fields set by the version callback
                        // just before the dialog opened.
                        downloadApk(AboutAppActivity.this.downLoadUrl, fileName, pb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        // Set after show; any key, back included, closes the dialog and finishes the activity, and
        // returning true consumes the key.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {// 任意按键都会关闭页面
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                AboutAppActivity.this.finish();
                return true;
            }
        });
    }

    private void downloadApk(String url, final String apkName, final ProgressBar pb) {
        // Writing to temp_ plus the name means the final name exists only for a finished download,
        // which the existence checks in showMyDialog depend on.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.ALBUM_PATH, "temp_" + apkName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a 0 to 1 fraction; e.g. 0.456 becomes 45.6 and is truncated to 45
                // for both the bar and the button label.
                float f = progress * 100;
                int i = (int) f;
                Log.i("progress", progress + "---" + total + "----" + f + "----" + i);
                if (pb != null) {
                    pb.setProgress(i);
                    btnConfirm.setText(i + "%");
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResponse(File response, int id) {
                btnConfirm.setEnabled(true);
                btnConfirm.setText("立即安装");

                File localApk = new File(Constant.ALBUM_PATH + "temp_" + apkName);
                // The rename result is not checked; installProcess then opens the file under
                // fileName, which is the same name passed in as apkName.
                localApk.renameTo(new File(Constant.ALBUM_PATH + apkName));
                installProcess();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Restores the button label so the user can start the download again.
                btnConfirm.setEnabled(true);
                btnConfirm.setText("立即升级");
                ToastUtils.toastText("下载失败，请重试");
            }
        });
    }

    //安装apk

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installProcess() {
        // On API 26 and later without the unknown-sources permission the user is asked to grant
        // it; otherwise the file is handed to FileUtil.install.
        if (Build.VERSION.SDK_INT >=26 && !getPackageManager().canRequestPackageInstalls()) {
            if (Build.VERSION.SDK_INT>=26) {
                showHintDialog();
            }
        } else {
            FileUtil.install(this, new File(Constant.ALBUM_PATH + fileName));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // 10086 is the request code that onActivityResult matches.
        startActivityForResult(intent, 10086);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reruns the whole permission check; any other result still installs if the
        // permission was granted in settings.
        if (requestCode == 10086) {
            if (resultCode == RESULT_OK) {
                installProcess();
            } else if (Build.VERSION.SDK_INT >=26 && getPackageManager().canRequestPackageInstalls()) {
                FileUtil.install(AboutAppActivity.this, new File(Constant.ALBUM_PATH + fileName));
            }
        }
    }

    private void showHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The version guard is repeated because the called method is annotated as
                // requiring API 26.
                if (Build.VERSION.SDK_INT >=26) {
                    startInstallPermissionSettingActivity();
                }
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
