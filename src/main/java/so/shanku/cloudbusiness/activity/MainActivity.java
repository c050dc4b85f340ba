/*
 * Runs the app's four-tab home screen and the startup work around it. initData creates or recovers
 * the tab fragments, and reset switches between them by hiding one and showing another. onCreate
 * also sets up JPush, starts the chat service for logged-in users, triggers an automatic login
 * when the stored expiry has passed, and asks for the city list and the coupon state through
 * MainPresenterImpl. The version check reports back through checkVersionSuccess or
 * checkVersionFail, which choose between prompting, downloading into Constant.ALBUM_PATH and
 * installing; these steps share fileName, interfaceCode, pb and btnConfirm. EventBus string events
 * drive the cart badge, and two back presses within two seconds end the process.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.fragment.IndexFragment;
import so.shanku.cloudbusiness.fragment.MineFragment;
import so.shanku.cloudbusiness.fragment.ShopCartFragment;
import so.shanku.cloudbusiness.fragment.SortFragment;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.presenter.MainPresenterImpl;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.services.LocationService;
import so.shanku.cloudbusiness.utils.FileUtil;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.MainView;

public class MainActivity extends BaseActivity implements MainView {

    private FragmentManager fragmentManager;
    private Fragment[] fragments;
    private RelativeLayout[] mTabs;
    private IndexFragment indexFragment;
    private SortFragment sortFragment;
    private ShopCartFragment shopCartFragment;
    private MineFragment mineFragment;
    public TextView shop_cart_count;
    /**
     * index is the tab asked for next and currentTabIndex the tab now showing. Both run 0 to 3, in
     * the same order as mTabs and fragments. reset compares them and copies index into
     * currentTabIndex once the switch is done.
     */
    private int index;
    private int currentTabIndex;
    private String isFrom ="";
    private MainPresenterImpl mainPresenter;
    private long logInTime;
    private long afterLogInTime;
    /**
     * Set to Constant.ERRORCODE only by checkVersionFail. While it holds that value, the update
     * paths go through the blocking update dialog, and the download callbacks re-enable the
     * confirm button.
     */
    private int interfaceCode;
    private String version;
    private String versionName;
    private int versionInt;
    private String serverVersionName;
    private String downLoadUrl;
    private String update_info;
    private Dialog mDialog;
    private View view;
    private TextView btnClose;
    private TextView btnConfirm;
    private TextView versionMsg;
    private ProgressBar pb;
    /**
     * Name of the APK inside Constant.ALBUM_PATH, cut from the download URL. The existence checks
     * and installProcess read it, so it must be set before either runs.
     */
    private String fileName = "";
    private Intent serviceIntent;
    private final int  LOCATION_PERMISSION_CODE=100;
    private String type = "";
    private int position;
    private int serverVersionInt;
    private String serverVersion;
    private int source;//1,来源于蒲公英，2，来源于应用宝
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;
    private ImageView imgclose,dialog_rel_libao;
    /**
     * Screen width in pixels, measured once in onCreate and used to scale the gift image in
     * showRedDialog.
     */
    private int Screen_Width;

    public MainActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MyApplication.getInstance());
        isShowMenu = false;
        Intent intent = getIntent();
        // Read before initData because IndexFragment.indexInstance receives this value when the
        // fragments are first built.
        type=intent.getStringExtra("red_packet");
        boolean isLibao = intent.getBooleanExtra("isLiBao",false);
        // Tab index from 0 to 3 to open at start. initView uses it, and 0 keeps the default first
        // tab.
        position = intent.getIntExtra("position", 0);
        fragmentManager = getSupportFragmentManager();
        mainPresenter = new MainPresenterImpl(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured here so that Screen_Width is ready before any coupon callback can call
        // showRedDialog.
        Screen_Width = dm.widthPixels;
        registerEventBus();
        initView();
        initData();
        getAllCity();
        //检查是否领过礼包、如果不登陆状态也可以领
        if (Utils.isLogin()) {
            startServices();
            // Only a logged-in launch carrying isLiBao asks the presenter to receive the gift
            // directly. A logged-out launch sends a null action, and checkCouponSuccess then
            // decides whether the gift dialog appears.
            if (isLibao){
                mainPresenter.get_Coupon("receive");
            }
        }else {
            mainPresenter.get_Coupon(null);


        }
    }
    private void getAllCity() {
        mainPresenter.get_AllCity("tree", 3);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTabs = new RelativeLayout[4];
        mTabs[0] = (RelativeLayout) findViewById(R.id.layout_index);
        mTabs[1] = (RelativeLayout) findViewById(R.id.layout_sort);
        mTabs[2] = (RelativeLayout) findViewById(R.id.layout_shop_cart);
        mTabs[3] = (RelativeLayout) findViewById(R.id.layout_mine);
        mTabs[0].setSelected(true);
        if(this.position!=0){
            // The click is posted to the main looper, so it runs after onCreate has finished,
            // including initData, which fills the fragments array that tab switching indexes into.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mTabs[position].performClick();
                }
            });
        }
    }


    /**
     * 设置全透明状态栏
     */
    @Override
    public void setStatusBarColor(Activity activity, int color) {
        //Android 5.0及以上可以使用原生态方式修改状态栏背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect with this flag set. Together with the
            // layout-fullscreen flags above, the content draws beneath the now transparent bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {   //版本低于5.0可以调用
            //使其变为透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KitKat has no setStatusBarColor, so the translucent status flag is used instead;
                // below KitKat the window is left unchanged.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void StatusBarLightMode(Activity activity) {
    }

    private void startServices() {
        // Constant.SocketUrl is shared static state. It is refreshed from the application object
        // here and then also handed to ChatServices through the "socketurl" extra.
        Constant.SocketUrl= myApplication.getSocketUrl();
        serviceIntent = new Intent(this, ChatServices.class);
        serviceIntent.putExtra("socketurl", Constant.SocketUrl);
        startService(serviceIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on every resume, not just the first. As long as the launching intent names the
        // cart in "tag" or "from", the cart tab is brought forward each time the screen returns.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String tag = bundle.getString("tag", "");
                isFrom = bundle.getString("from", "");
                if ((!TextUtils.isEmpty(tag) && tag.equals("shopcart")) || (!TextUtils.isEmpty(isFrom) && isFrom.equals("shopcart"))) {
                    // Tab 2 is the cart, matching mTabs[2] and fragments[2]. reset does nothing if
                    // the cart is already showing.
                    index = 2;
                    reset();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void getAllCityFail(StatusValues val) {
    }

    @Override
    public void getAllCitySuccess() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        fragments = new Fragment[4];
        // After a restore the saved fragments are reused, so no second set is added over them.
        indexFragment = (IndexFragment) fragmentManager.findFragmentByTag("index");
        sortFragment = (SortFragment) fragmentManager.findFragmentByTag("sort");
        shopCartFragment = (ShopCartFragment) fragmentManager.findFragmentByTag("cart");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If even one tag is missing, all four fragments are rebuilt and added. This keeps the
        // fragments array filled with four added instances before the show and hide calls below.
        if (indexFragment == null || sortFragment == null || shopCartFragment == null || mineFragment == null) {
            indexFragment = IndexFragment.indexInstance(type);
            sortFragment = new SortFragment();
            shopCartFragment = new ShopCartFragment();
            mineFragment = new MineFragment();
            transaction.add(R.id.content_container, indexFragment, "index")
                    .add(R.id.content_container, sortFragment, "sort")
                    .add(R.id.content_container, shopCartFragment, "cart")
                    .add(R.id.content_container, mineFragment, "mine");
        }
        fragments[0] = indexFragment;
        fragments[1] = sortFragment;
        fragments[2] = shopCartFragment;
        fragments[3] = mineFragment;
        // Only the first tab is shown initially, which matches currentTabIndex starting at 0.
        transaction
                .show(indexFragment)
                .hide(sortFragment)
                .hide(shopCartFragment)
                .hide(mineFragment)
                .commit();


        shop_cart_count = (TextView) findViewById(R.id.shop_cart_count);
        logInTime = new Date().getTime();
        afterLogInTime = Utils.getAfterLogInTime();
        // Logs in again when no expiry is stored (-1) or the stored expiry is earlier than now. A
        // successful login pushes the expiry a day ahead, so this runs about once a day.
        if (afterLogInTime == -1 || afterLogInTime < logInTime) {
            logIn();
        }
        // Sent on every creation; the outcome arrives through checkVersionSuccess or
        // checkVersionFail.
        checkVersionFromServer();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            try {
                // When a previous prompt time is stored and Utils.judgmentDate accepts it,
                // initData returns here. That skips the request and also skips starting
                // LocationService below.
                if (!TextUtils.isEmpty(PreferenceUtil.getInstance().getString("PermissionsTime","")) && Utils.judgmentDate(PreferenceUtil.getInstance().getString("PermissionsTime",""))){
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Stores the time of this prompt, in the same format read back above, before asking,
            // so the next launch can see when the user was last asked.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            PreferenceUtil.getInstance().putString("PermissionsTime",formatter.format(curDate));
            requestPermission(LOCATION_PERMISSION_CODE);
        }
        // Reached when the permission is already granted or right after a request is made, but not
        // on the early return above.
        startService(new Intent(this, LocationService.class));

    }


    /**
     * 自动登录
     */
    private void logIn() {
        Utils.sortData(BaseApi.URL_LOGIN, null, null);
        JSONObject json = new JSONObject();
        String registrationID = JPushInterface.getRegistrationID(this);
        try {
            json.put("mobile", Utils.getMobile());
            json.put("password", Utils.getPsw());
            json.put("jpush_id", registrationID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mobile = Utils.getMobile();
        String password = Utils.getPsw();
        // Sends the stored mobile, password and JPush registration ID. The callback updates the
        // stored token and login state only when the login succeeds.
        BaseRequestModelImpl.getInstance().post_Login(mobile, password, registrationID, new HttpRequestCallBack() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. The expiry is
                    // counted from when initData started, not from when the reply arrived.
                    afterLogInTime = logInTime + 24 * 3600 * 1000;
                    // A missing "token" throws before the expiry and login flag are saved, so the
                    // earlier stored state stays in place; onError likewise changes nothing.
                    Utils.setToken(jsonObject.getString("token"));
                    Utils.setAfterLogInTime(afterLogInTime);
                    Utils.setIsLogin(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(StatusValues statusValues) {

            }
        });
    }

    /**
     * 点击tab切换
     */
    public void onTabClicked(View view) {
        // Each tab id maps to the same position in mTabs and fragments. An unknown id leaves index
        // as it was, so reset may then do nothing.
        switch (view.getId()) {
            case R.id.layout_index:
                index = 0;
                break;
            case R.id.layout_sort:
                index = 1;
                break;
            case R.id.layout_shop_cart:
                index = 2;
                break;
            case R.id.layout_mine:
                index = 3;
                break;
        }
        reset();
    }

    private void reset() {
        // Returning early when the tab is unchanged avoids an empty transaction and keeps the tab
        // selection as it is.
        if (currentTabIndex == index) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragments[currentTabIndex]);
        // Covers a fragment that the manager does not hold yet. After initData all four are
        // normally added, so this usually just shows the fragment.
        if (!fragments[index].isAdded()) {
            fragmentTransaction.add(R.id.content_container, fragments[index]);
        }
        fragmentTransaction.show(fragments[index]).commit();
        // The tab highlight changes in step with the fragment swap, so currentTabIndex always
        // names both the visible fragment and the selected tab.
        mTabs[currentTabIndex].setSelected(false);
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * 跳转到分类
     */
    public void toCatgary(int gotoWhere) {
        // Callable from outside the activity. gotoWhere must be 0 to 3, since reset indexes
        // fragments and mTabs with it.
        index = gotoWhere;
        reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // An empty or null string hides the badge. INVISIBLE rather than GONE keeps its space in
        // the tab layout.
        if (StringUtil.isEmpty(str)) {
            shop_cart_count.setVisibility(View.INVISIBLE);
        } else {
            shop_cart_count.setVisibility(View.VISIBLE);
        }
        shop_cart_count.setText(str);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key counts, so keeping back pressed cannot stand in for
        // the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Example: a press at t=0 shows the toast and stores 0. A press at 1500 ms finds the gap
        // is not above 2000 and exits. A press at 2500 ms would show the toast again instead.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.toastText("再按一次退出云商姐姐");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process after finishing, so the services started above go with it.
            System.exit(0);

        }
    }

    private void checkVersionFromServer() {
        mainPresenter.get_CheckVersion();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void checkVersionSuccess(JSONObject jsonObject) {
        versionName = StringUtil.getVersion(this);
        // The dotted name is joined into one number, for example "2.3.1" gives "231" and then 231.
        // The update decision below still compares the dotted names through
        // Utils.compareVersionNames.
        String[] split = versionName.split("\\.");
        for (String data : split) {
            if (TextUtils.isEmpty(version)){
                version = data;
            }else {
                version += data;
            }
        }
        versionInt = Integer.parseInt(version);

        //获取服务器的versionname
        try {
            serverVersionName = jsonObject.getString("android_version");
            update_info = jsonObject.getString("update_info");
            String[] split1 = serverVersionName.split("\\.");
            for (String data : split1){
                if (TextUtils.isEmpty(serverVersion)){
                    serverVersion  = data;
                }else {
                    serverVersion += data;
                }
            }
            serverVersionInt = Integer.parseInt(serverVersion);
            source = jsonObject.getInt("android_download_source");
            downLoadUrl = jsonObject.getString("android_download_url");
            // Acts only when the server version compares greater. source 1 and 2 pick the channel,
            // and any other source does nothing.
            if (Utils.compareVersionNames(serverVersionName, versionName) > 0){
                if(source == 1){
                    updateForPGYer();
                }else if(source == 2){
                    // Keeps the text after "shanku" plus one separator character. For example,
                    // ".../shanku/app.apk" gives "app.apk".
                    if(!TextUtils.isEmpty(downLoadUrl) && downLoadUrl.length()>12){
                        fileName = downLoadUrl.substring(downLoadUrl.indexOf("shanku")+7, downLoadUrl.length());
                        // A name that resolves outside Constant.ALBUM_PATH stops the update here,
                        // before any file is deleted or written.
                        if (!isInsideAlbumDir(fileName)) {
                            return;
                        }
                        File[] files = new File(Constant.ALBUM_PATH).listFiles();
                        if (files!=null){
                            for (File file:files){
                                // Removes every other .apk in the folder and keeps only one whose
                                // name matches the expected file, so an older download is not
                                // installed later.
                                if (!TextUtils.equals(file.getName(), fileName) && file.getName().endsWith(".apk")){
                                    FileUtil.delete(file);
                                }
                            }
                        }
                        updateForYYB(downLoadUrl);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateForPGYer() {
    }


    @Override
    public void checkVersionFail(StatusValues val) {
        // Only the Constant.ERROR case acts. It marks interfaceCode and opens the blocking update
        // dialog with the URL and text taken from the failure.
        if (TextUtils.equals(val.getError(), Constant.ERROR)) {
            interfaceCode = Constant.ERRORCODE;
            downLoadUrl = val.getAndroid_download_url();
            // Same extraction as in checkVersionSuccess: the part after "shanku" plus one
            // character becomes fileName.
            fileName = downLoadUrl.substring(downLoadUrl.indexOf("shanku")+7, downLoadUrl.length());
            if (!isInsideAlbumDir(fileName)) {
                return;
            }
            update_info = val.getUpdate_info();
            showMyDialog(downLoadUrl, Constant.ALBUM_PATH);
        }
    }

    @Override
    public void checkCouponSuccess(String imageUrl,int imageWidth, int imageHeight, int get_coupon_days,boolean isLogin) {

        // 0 asks the presenter to receive the gift. 1 shows the gift dialog when isLogin is false
        // and a "claimed already" toast when it is true. -1 always shows the dialog, and any other
        // value does nothing.
        if(get_coupon_days == 0){
            mainPresenter.get_Coupon("receive");
        }else {
            if (get_coupon_days == 1){
                if (!isLogin){
                    showRedDialog(imageUrl,imageWidth,imageHeight);
                }else {
                    ToastUtils.toastText("您已领取礼包,不要贪心哦~");
                }
            }else if (get_coupon_days == -1){
                showRedDialog(imageUrl,imageWidth,imageHeight);
            }
        }
    }

    @Override
    public void checkCouponFail(StatusValues statusValues) {
        // "NOT_FOUND" fails silently; every other error is shown to the user.
        if (TextUtils.equals(statusValues.getError(),"NOT_FOUND")){
            return;
        }
        ToastUtils.toastText(statusValues.getError_message());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void updateForYYB(String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) return;
        // Only Wi-Fi and mobile data are handled; on any other network type nothing happens.
        int networkType = Utils.getNetworkType(mContext);
        if (networkType == ConnectivityManager.TYPE_WIFI){//wifi连接
            if (interfaceCode == Constant.ERRORCODE){
                showMyDialog(downLoadUrl, Constant.ALBUM_PATH);
            }else {
                // An APK already in place under fileName is installed straight away, without
                // downloading again. pb stays null unless showMyDialog has run, and downloadApk
                // checks for that.
                if (new File(Constant.ALBUM_PATH+fileName).exists()){
                    //存在，直接安装
                    installProcess();
                }else {
                    //不存在直接更新下载
                    downloadApk(downLoadUrl,fileName,pb);
                }
            }
        }else if (networkType == ConnectivityManager.TYPE_MOBILE){// 流量
            try {
                if (new File(Constant.ALBUM_PATH+fileName).exists()){
                    //存在，直接安装
                    installProcess();
                }else {
                    // On mobile data the user must confirm before a download starts; an already
                    // downloaded file is installed without asking.
                    showNoWifiDialog(downLoadUrl);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Cannot be dismissed by back or outside touch, so the user has to choose a button. Confirm
     * takes the same ERRORCODE branch as the Wi-Fi path.
     */
    private void showNoWifiDialog(final String downLoadUrl) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.isTitleShow(false)
                .content("您已断开WiFi连接，是否继续使用流量下载？")
                .btnText("取消", "确定")
                .show();
        dialog.setCancelable(false);
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                if (interfaceCode == Constant.ERRORCODE){
                    showMyDialog(downLoadUrl, Constant.ALBUM_PATH);
                }else {
                    downloadApk(downLoadUrl, fileName, pb);
                }
            }
        });
    }

    /**
     * Builds the update dialog that carries the progress bar and confirm button the download
     * callbacks write to. Leaving it in any way ends the app, so the update is effectively
     * required.
     */
    private void showMyDialog(final String downloadUrl, final String appDir) {
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_version_update, null);
        btnConfirm = (TextView) view.findViewById(R.id.btn_update);
        btnClose = (TextView) view.findViewById(R.id.btn_close);
        versionMsg = (TextView) view.findViewById(R.id.version_msg);
        versionMsg.setText(update_info);
        pb = (ProgressBar) view.findViewById(R.id.progressBar);
        // Closing does not dismiss the dialog; it finishes the activity and exits the process.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                System.exit(0);
            }
        });
        // The label shows whether confirming will install an existing file or start a download.
        if (new File(Constant.ALBUM_PATH + fileName).exists()) {
            btnConfirm.setEnabled(true);
            btnConfirm.setText("立即安装");
        } else {
            btnConfirm.setText("立即升级");
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View view) {
                try {
                    // Disabled first so repeated taps cannot start parallel downloads. It is
                    // re-enabled only when the file is already present, and otherwise by the
                    // download callbacks in the ERRORCODE case.
                    btnConfirm.setEnabled(false);
                    if (new File(Constant.ALBUM_PATH + fileName).exists()) {
                        btnConfirm.setEnabled(true);
                        installProcess();
                    } else {
                        downloadApk(downLoadUrl, fileName, pb);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        // Consumes every key, back included, and exits, so the dialog cannot be left with a key
        // press.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                finish();
                System.exit(0);
                return true;
            }
        });
    }

    /**
     * Resolves both paths canonically and checks the prefix. For example, "../x.apk" resolves to
     * the parent folder and returns false, as does any IOException.
     */
    private boolean isInsideAlbumDir(String name) {
        try {
            String base = new File(Constant.ALBUM_PATH).getCanonicalPath() + File.separator;
            String target = new File(Constant.ALBUM_PATH + name).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void downloadApk(final String url, final String apkName , final ProgressBar mpb) {
        // Checks both the final name and the temp name, since both are written under
        // Constant.ALBUM_PATH.
        if (!isInsideAlbumDir(apkName) || !isInsideAlbumDir("temp_" + apkName)) {
            return;
        }
        // Writes to "temp_" + apkName first, so the existence checks on the real name never see a
        // half-downloaded file.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Constant.ALBUM_PATH, ("temp_" + apkName)) {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (interfaceCode == Constant.ERRORCODE) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setText("立即升级");
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress runs from 0 to 1. For example, 0.457 gives 45.7, which is truncated to
                // 45 for the bar and the "45%" label.
                float v = progress * 100;
                int progressInt = (int) v;
                Log.i("progress", progress + "---" + total + "----" + v + "----" + progressInt);
                if (mpb != null) {
                    mpb.setProgress(progressInt);
                    // Only reached when a progress bar was passed in, which means btnConfirm also
                    // comes from the update dialog.
                    btnConfirm.setText(progressInt + "%");
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onResponse(File file, int id) {
                if (interfaceCode == Constant.ERRORCODE) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setText("立即升级");
                }
                // The finished temp file is renamed to the real name, and then installProcess
                // installs it using the shared fileName.
                File tempFile = new File(Constant.ALBUM_PATH + "temp_" + apkName);
                File realFile = new File(Constant.ALBUM_PATH + apkName);
                tempFile.renameTo(realFile);
                installProcess();
            }
        });
    }

    public void showRedDialog(String imageUrl, int imageWidth, int imageHeight) {
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        view = LayoutInflater.from(this).inflate(R.layout.dialog_libao, null);
        imgclose = (ImageView) view.findViewById(R.id.dialog_imgclose);
        dialog_rel_libao = (ImageView) view.findViewById(R.id.dialog_rel_libao);
        // 按图片宽高比缩放到屏幕宽度
        int height = imageHeight * Screen_Width / imageWidth;
        // Example: an image 600 wide and 800 tall on a 1080 px screen gives 800 * 1080 / 600 =
        // 1440. Multiplying before dividing keeps integer precision, and an imageWidth of 0 throws
        // ArithmeticException.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Screen_Width, height);
        dialog_rel_libao.setLayoutParams(layoutParams);
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // With an empty URL the dialog still opens, just without an image.
        if (!TextUtils.isEmpty(imageUrl)){
            Glide.with(MainActivity.this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(dialog_rel_libao);
        }


        dialog_rel_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user goes to the coupon list. Otherwise login opens with isLibao
                // set, and its result comes back under request code 100.
                if (Utils.isLogin()){
                    startActivity(new Intent(MainActivity.this,UserCouponListActivity.class));
                    mDialog.dismiss();
                }else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("isLibao",true);
                    startActivityForResult(intent,100);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
    }

    @TargetApi(26)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installProcess() {
        boolean haveInstallPermission;
        // From Android O on, installing needs the unknown-sources permission. Without it a hint
        // dialog is shown and nothing is installed until the settings screen returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //提示用户前往开启允许安装未知应用
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showHintDialog();
                }
                return;
            }
        }
        // Installs the file named by fileName, which must already have been set by the version
        // callbacks.
        FileUtil.install(MainActivity.this, new File(Constant.ALBUM_PATH + fileName));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Request code 10086 brings the result back to onActivityResult, which tries the install
        // again.
        startActivityForResult(intent, 10086);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:

                // Login answers with result code 10 and an "isLiBao" extra. Only "yes" leads to a
                // coupon check, and a null data intent is ignored.
                if (resultCode==10){
                    if (data==null){
                        return;
                    }
                    String isLibao = data.getStringExtra("isLiBao");
                    if (isLibao.equals("yes")) {
                        mainPresenter.get_Coupon("check");
                    }
                }
                break;
            case 10086:
                // Either outcome retries: RESULT_OK runs the full install path, and otherwise the
                // permission is checked again before installing directly.
                if (resultCode == RESULT_OK) {
                    installProcess();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (b) {
                        FileUtil.install(MainActivity.this, new File(Constant.ALBUM_PATH + fileName));
                    }
                }
                break;
        }
    }

    /**
     * Explains why settings must open. Confirm goes to the unknown-sources screen and close only
     * dismisses the dialog.
     */
    private void showHintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case LOCATION_PERMISSION_CODE:
                // An empty grantResults array, which happens when the request is interrupted,
                // counts as a refusal.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    ToastUtils.toastText("定位权限已获取");
                }else {
                    ToastUtils.toastText("定位权限被拒绝");
                }
                break;
        }
    }

    private void requestPermission(int requestCode) {
        if (!TextUtils.isEmpty(Manifest.permission.ACCESS_FINE_LOCATION)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},requestCode);

        }

    }
}
