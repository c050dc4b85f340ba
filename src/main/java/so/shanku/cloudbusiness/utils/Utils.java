/*
 * Static helpers for an Android app: checks on time, network, permissions and installed packages;
 * soft-keyboard control; regex input checks; three ways of adding an MD5 signature to a request
 * URL; formatting of epoch-second timestamps; file copy and version comparison; QR and barcode
 * bitmaps; and screen metrics. The signing methods each build timestamp, nonce, version and appid
 * values, join them into a string with an appended secret, hash it with MD5Utils and put the
 * result on the URL as sign. The getter/setter pairs persist the logged-in user's profile through
 * the PreferenceUtil singleton under fixed keys, so every screen reads the same stored values. The
 * only static state is inputManager and clipboard, which hideKeyBord overwrites on each call.
 */
package so.shanku.cloudbusiness.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.pictureviewer.ImagePagerActivity;
import so.shanku.cloudbusiness.pictureviewer.PictureConfig;

/**
 * 工具类
 *
 */
public class Utils {


    /**
     * 验证时间
     * @param time
     * @return
     * @throws Exception
     */
    public static boolean judgmentDate(String time) throws Exception{
        // Parses time in the device's default time zone and returns true only if it lies in the
        // past and at most 24 hours ago; a string not matching the pattern throws ParseException
        // to the caller.
        java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date begin=format.parse(time);
        java.util.Date end = new java.util.Date(System.currentTimeMillis());
        long tempTime = end.getTime() - begin.getTime();
        // A future time gives a negative difference and is rejected here, before the hour check.
        if (tempTime < 0) {
            return false;
        }
        Double between = Long.valueOf(tempTime).doubleValue();
        // Milliseconds divided by 3,600,000 gives hours. For example, a time 2 hours ago gives
        // 7,200,000 / 3,600,000 = 2, which is at most 24, so the result is true. Exactly 24 hours
        // still passes because the comparison is inclusive.
        if (1.0 * between/(1000*60*60) <= 24){
            return true;
        }
        return false;
    }

    //验证app是否存在
    public static boolean checkApkExist(Context context, String packageName) {
        // An empty or null name returns false without a toast; only a failed lookup shows the
        // message below.
        if(TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Every miss shows this toast as a side effect, so callers that only test for presence
            // still show it to the user.
            ToastUtils.toastText("您没有安装云约App");
            return false;
        }
    }


    /**
     * The package name that checkFacebookExist passes to checkApkExist.
     */
    private static String  yunyuePkgName = "com.liuniukeji.yunyue";

    /**
     * 验证云约app是否存在
     * @param context
     * @return
     */

    public static boolean checkFacebookExist(Context context) {
        // Delegates with the fixed yunyuePkgName, so a missing package also triggers
        // checkApkExist's toast.
        return checkApkExist(context, yunyuePkgName);
    }

    /**
     * 验证权限
     */
    public static  boolean checkPermission(Context context, String permissions) {
        // Checks a single permission string against PERMISSION_GRANTED; the branch below returns
        // the same value as hasPermission.
        boolean hasPermission = ActivityCompat.checkSelfPermission(context,
                permissions) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            return false;
        }
        return true;
    }

/**
 * 判断网络是否连接
 */

    public static boolean isNetWorkConnected(Context context) {
        // A null context or no active network gives false; otherwise the network must be both
        // available and connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable() && mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 获取网络类型
     *
     * @return -1：没有网络；否则为 ConnectivityManager 的网络类型
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        // Returns -1 when there is no active network; otherwise returns the ConnectivityManager
        // type constant of the active network, such as TYPE_WIFI or TYPE_MOBILE.
        return mNetworkInfo != null ? mNetworkInfo.getType() : -1;
    }

    /**
     * 打开输入法键盘
     *
     * @param mContext 上下文
     * @param mEditText  输入框
     */
    public static void viewKeyBord(Context mContext, View mEditText) {
        // The input method service comes from the view's own context. toggleSoftInput flips the
        // current state, so if the keyboard is already showing, this call hides it.
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both fields are reassigned on every hideKeyBord call, so they hold the services of the last
     * activity passed there.
     */
    protected static InputMethodManager inputManager;
    protected static ClipboardManager clipboard;

    /**
     * 隐藏输入法键盘
     *
     * @param mActivity   上下文
     */
    public static void hideKeyBord(Activity mActivity) {
        inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Hides only when the window's softInputMode value isn't exactly SOFT_INPUT_STATE_HIDDEN
        // and a view has focus, because the window token comes from the focused view.
        if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (mActivity.getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 验证码校验：是否为指定位数的数字
     *
     * @param regex  要校验的字符串
     * @param length 位数
     * @return 匹配true ; 不匹配 false
     */
    public static boolean isCode(String regex, int length) {
        // 匹配的正则表达式 ^[0-9]{4}$
        String reg = "^[0-9]{" + length + "}$";
        // The pattern is built from length. For example, length 6 gives ^[0-9]{6}$, which matches
        // "123456" but not "12345" or "12a456". The regex parameter is the text being checked.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(regex);
        return m.matches();
    }


    /**
     * 验证手机号码
     *
     * @param mobileNums 电话号码字符串
     * @return 存在true ; 不存在 false
     */
    public static boolean isMobile(final String mobileNums) {
        // Matches exactly 11 characters: a leading 1, a second character from the class
        // [3,4,5,6,7,8,9], then nine digits. For example, "13812345678" matches and "12812345678"
        // doesn't.
        Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号

        Matcher m = p.matcher(mobileNums);
        return m.matches();
    }


    /**
     * 获取排序并且加密sign
     */
    public static String sortData(String url, String sign, ArrayList<String> parts) {


        // The four fixed signing entries are built as "key=value" strings so they can be sorted
        // and appended in the same form as the caller's parts, which must already look like
        // "key=value".
        ArrayList<String> list = new ArrayList<>();
        String version = BaseApi.SDK_VERSION;
        // The timestamp is in seconds since the epoch, and the nonce is 5 random characters, so
        // each call produces a different sign.
        String timestamp = String.valueOf((new Date().getTime()) / 1000);
        String nonce = RandomUtils.generateMixString(5);
        String appid = BaseApi.OMOAPPID;

        version = "version=" + version.trim();
        timestamp = "timestamp=" + timestamp.trim();
        nonce = "nonce=" + nonce.trim();
        appid = "appid=" + appid;

        list.add(version);
        list.add(timestamp);
        list.add(nonce);
        list.add(appid);

        if (parts != null && parts.size() > 0) {
            list.addAll(parts);
        }

        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        // Sorting the whole "key=value" strings orders them by key. For example, parts ["page=2"]
        // sorts to appid, nonce, page, timestamp, version, and the signed string becomes
        // appidValue + nonce + "2" + timestamp + version.
        Arrays.sort(array);

        String string = "";
        // Only values enter the signature, URL-decoded and concatenated in sorted order. An entry
        // whose split doesn't give exactly two pieces, such as "k=" or "k=a=b", is left out of the
        // string but is still appended to the URL below.
        for (String item : array) {
            if (!TextUtils.isEmpty(item)) {
                if (item.contains("=")) {
                    String[] keyValue = item.split("=");
                    if (keyValue.length == 2) {
                        String value = "";
                        try {
                            value = URLDecoder.decode(keyValue[1], "UTF-8");
                            string += value;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The secret is appended after the concatenated values and before hashing, so the server
        // must rebuild the same order to check sign.
        String md5String = MD5Utils.encode(string + BaseApi.OMOAPPSECRET);

        // The first entry joins with '?' unless url already has a query, and later entries join
        // with '&'. Entries are appended as given, without being encoded again.
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                if (url.contains("?")) {
                    url = url + "&" + array[i];
                } else {
                    url = url + "?" + array[i];
                }
            } else {
                url = url + "&" + array[i];
            }
        }

        // sign always comes last, after all the sorted entries.
        url = url + "&" + "sign=" + md5String;
        return url;
    }

    /**
     * 生成带签名参数的url
     */
    public static String makeSignBusiness(String url) {
        // A URL whose https host matches the api or ucenter pattern is rebased onto
        // BaseApi.BASE_URL, and the captured first segment is kept: a path under api stays under
        // BASE_URL + "api/".
        url = url.replaceFirst("^https://(api|ucenter)\\.shop\\.example/", BaseApi.BASE_URL + "$1/");

        // 签名串 = appid + nonce + timestamp + version + secret
        String appid = "omo_client";
        String secret = "YOUR_BUSINESS_APP_SECRET";

        String version = "1.0.0";

        String timestamp = String.valueOf((new Date().getTime()) / 1000);
        String nonce = RandomUtils.generateMixString(5);

        // The signed string has a fixed field order, appid + nonce + timestamp + version + secret,
        // and no request parameters. The appid and version literals are repeated in the query
        // below, so a change to one must be made in both places.
        String signContext = appid + nonce + timestamp.trim() + version + secret;
        String sign = MD5Utils.encode(signContext);

        // The query always starts with '?', so url is expected to have no query of its own.
        String urlParams = "?appid=omo_client&nonce=" + nonce + "&"
                + "timestamp=" + timestamp.trim() + "&version=1.0.0&sign=" + sign;
        return url + urlParams;
    }


    public static String sortDataMap(String url, String sign, Map<String, String> params) {
        String version = BaseApi.SDK_VERSION;
        String timestamp = String.valueOf((new Date().getTime()) / 1000);
        String nonce = RandomUtils.generateMixString(5);
        String appid = BaseApi.OMOAPPID;
        // These puts change the caller's map and replace any entries it already had under these
        // four keys.
        params.put("timestamp", timestamp);
        params.put("version", version);
        params.put("nonce", nonce);
        params.put("appid", appid);

        // Keys are sorted alphabetically, and their raw (not URL-decoded) values are concatenated
        // in that order. Empty values are left out of the signature but still appear in the URL.
        String[] array = new String[params.keySet().size()];
        array = params.keySet().toArray(array);
        Arrays.sort(array);

        String string = "";
        for (String item : array) {
            String value = params.get(item);
            if (!TextUtils.isEmpty(value)) {
                string += value;
            }
        }

        String md5String = MD5Utils.encode(string + BaseApi.OMOAPPSECRET);
        // A '?' is added only when url has none; the first parameter is then appended directly
        // after the URL, with no separator of its own.
        if (url.indexOf("?") == -1) {
            url = url + "?";
        }

        try {
            for (int i = 0; i < array.length; i++) {
                if (i == 0) {
                    // Values are URL-encoded in the URL, while the signature was computed over the
                    // raw values, so the server must decode them before checking sign.
                    url = url + array[i] + "=" + URLEncoder.encode(params.get(array[i]), "UTF-8");
                } else {
                    url = url + "&" + array[i] + "=" + URLEncoder.encode(params.get(array[i]), "UTF-8");
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url = url + "&" + "sign=" + md5String;
        return url;
    }

    /**
     * 日期转换
     */
    public static String times(String str) {//可根据需要自行截取数据显示
        // str is seconds since the epoch. It must be a decimal number within int range, or parsing
        // throws NumberFormatException. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic, and the result is formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
//Long时间格式也可以
        Long times = Long.valueOf(str);
        int i = (int) times.longValue();
        int t = Integer.parseInt(str);
        String date = formatter.format(new Date(t * 1000L));
        return date;
    }

    /**
     * 日期转换
     */
    public static String stringToTimes(String str) {//可根据需要自行截取数据显示
        // Same conversion as times: epoch seconds to milliseconds, shown with a seconds-precision
        // pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
//Long时间格式也可以
        Long times = Long.valueOf(str);
        int i = (int) times.longValue();
        int t = Integer.parseInt(str);
        String date = formatter.format(new Date(t * 1000L));
        return date;
    }

    /**
     * 日期转换
     */
    public static String stringToDate(String str) {//可根据需要自行截取数据显示
        // Same conversion as times, keeping only the year, month and day in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
//Long时间格式也可以
        Long times = Long.valueOf(str);
        int i = (int) times.longValue();
        int t = Integer.parseInt(str);
        String date = formatter.format(new Date(t * 1000L));
        return date;
    }

    /**
     * Despite its name, timeMillis is taken as seconds: it's multiplied by 1000 before formatting,
     * so 60 gives one minute past the epoch.
     */
    public static String getDateTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timeMillis * 1000L);
    }

    /**
     * Like getDateTime, the argument is in seconds since the epoch; the output is dot-separated
     * year, month and day.
     */
    public static String getDateStr(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(timeMillis * 1000L);
    }


    /**
     * 复制文件
     *
     * @param fileFrom 复制的目录
     * @param fileTo   粘贴的目录
     */
    public static void copyFile(String fileFrom, String fileTo) {
        // A missing source does nothing. An existing target is overwritten. Any I/O error is
        // printed and swallowed, so callers can't tell failure from success, and a failure partway
        // through can leave a partial target.
        try {
            File mFileFrom = new File(fileFrom);
            if (mFileFrom.exists()) {
                InputStream in = new FileInputStream(fileFrom);
                try {
                    FileOutputStream out = new FileOutputStream(fileTo);
                    try {
                        byte[] bt = new byte[1444];
                        int count;
                        // Copies in chunks of up to 1444 bytes and writes only the count read each
                        // time, so the last, shorter chunk isn't padded.
                        while ((count = in.read(bt)) != -1) {
                            out.write(bt, 0, count);
                        }
                    } finally {
                        // The nested finally blocks close the output first and then the input,
                        // even if the copy loop throws.
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Compares dotted version names part by part as numbers, so "1.10.0" is newer than "1.9.0". */
    public static int compareVersionNames(String a, String b) {
        // A missing trailing part counts as 0, so "1.2" and "1.2.0" compare equal (0), and "2.0"
        // versus "10.0" returns -1. A part that isn't a number throws NumberFormatException.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    //获取保存的id
    public static String getUid() {
        // Each getter below reads the PreferenceUtil singleton under its key and returns the given
        // default when nothing has been stored; each setter overwrites that key.
        return PreferenceUtil.getInstance().getString("uid", "");
    }

    //保存id
    public static void setUid(String id) {
        PreferenceUtil.getInstance().putString("uid", id);
    }

    //获取保存的手机号
    public static String getMobile() {
        return PreferenceUtil.getInstance().getString("mobile", "");
    }

    //保存手机号
    public static void setMobile(String mobile) {
        PreferenceUtil.getInstance().putString("mobile", mobile);
    }

    //获取保存的密码
    public static String getPsw() {
        return PreferenceUtil.getInstance().getString("psw", "");
    }

    //保存密码
    public static void setPsw(String pwd) {
        PreferenceUtil.getInstance().putString("psw", pwd);
    }

    //获取保存的昵称
    public static String getNickName() {
        return PreferenceUtil.getInstance().getString("nickname", "");
    }

    //保存昵称
    public static void setNickName(String name) {
        PreferenceUtil.getInstance().putString("nickname", name);
    }

    //登陆类型
    public static String getLoginType() {
        // An unset login type reads as "1", not the empty string.
        return PreferenceUtil.getInstance().getString("loginType", "1");
    }

    public static void setLoginType(String type) {
        PreferenceUtil.getInstance().putString("loginType", type);
    }

    //token值
    public static String getToken() {
        return PreferenceUtil.getInstance().getString("token", "");
    }

    public static void setToken(String token) {
        PreferenceUtil.getInstance().putString("token", token);
    }

    //是否登陆
    public static boolean isLogin() {
        return PreferenceUtil.getInstance().getBool("isLogin", false);
    }

    public static void setIsLogin(boolean islogin) {
        PreferenceUtil.getInstance().putBool("isLogin", islogin);
    }

    //yunyue_no号
    public static String getYun_yue_no() {
        return PreferenceUtil.getInstance().getString("yun_yue_no", "");
    }

    public static void setYun_yue_no(String no) {
        PreferenceUtil.getInstance().putString("yun_yue_no", no);
    }

    //头像
    public static String getAvatar() {
        return PreferenceUtil.getInstance().getString("avatar", "");
    }

    public static void setAvatar(String pic) {
        PreferenceUtil.getInstance().putString("avatar", pic);
    }

    //性别
    public static String getGender() {
        return PreferenceUtil.getInstance().getString("gender", "");
    }

    public static void setGender(String sex) {
        PreferenceUtil.getInstance().putString("gender", sex);
    }

    //id
    public static int getId() {
        // An unset id reads as 0.
        return PreferenceUtil.getInstance().getInt("id", 0);
    }

    public static void setId(int id) {
        PreferenceUtil.getInstance().putInt("id", id);
    }

    //afterCurentsTimes
    public static long getAfterCurentsTimes() {
        // -1 marks a value that was never stored.
        return PreferenceUtil.getInstance().getLong("afterCurentsTimes", -1);
    }

    public static void setAfterCurentsTimes(long afterCurentsTimes) {
        PreferenceUtil.getInstance().putLong("afterCurentsTimes", afterCurentsTimes);
    }
    //后台返回时间
    public static long getAfterLogInTime() {
        return PreferenceUtil.getInstance().getLong("afterLogInTime", -1);
    }

    public static void setAfterLogInTime(long afterLogInTime) {
        PreferenceUtil.getInstance().putLong("afterLogInTime", afterLogInTime);
    }
    //invite_code
    public static String getInvite_code() {
        return PreferenceUtil.getInstance().getString("invite_code", "");
    }

    public static void setInvite_code(String invite_code) {
        PreferenceUtil.getInstance().putString("invite_code", invite_code);
    }
    //commission
    public static String getCommission() {
        // An unset commission reads as "0.00", so callers can display it directly.
        return PreferenceUtil.getInstance().getString("commission", "0.00");
    }

    public static void setCommission(String commission) {
        PreferenceUtil.getInstance().putString("commission", commission);
    }

    //have_password
    public static int getHave_password() {
        // These flags are stored as ints, and an unset value reads as 0.
        return PreferenceUtil.getInstance().getInt("have_password", 0);
    }

    public static void setHave_password(int have_password) {
        PreferenceUtil.getInstance().putInt("have_password", have_password);
    }

    //have_payment_password
    public static int getHave_payment_password() {
        return PreferenceUtil.getInstance().getInt("have_payment_password", 0);
    }

    public static void setHave_payment_password(int have_payment_password) {
        PreferenceUtil.getInstance().putInt("have_payment_password", have_payment_password);
    }

    //alipay_name
    public static String getAlipayName() {
        return PreferenceUtil.getInstance().getString("alipay_name", "");
    }

    public static void setAlipayName(String alipay_name) {
        PreferenceUtil.getInstance().putString("alipay_name", alipay_name);
    }

    //alipay_account
    public static String getAlipayAccount() {
        return PreferenceUtil.getInstance().getString("alipay_account", "");
    }

    public static void setAlipayAccount(String alipay_account) {
        PreferenceUtil.getInstance().putString("alipay_account", alipay_account);
    }


    /**
     * dp转PX
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 判断微信是否安装、或安装版本是否支持支付功能
     *
     * @param context 上下文
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // Creates the API with a null app id and then registers Constant.WX_APP_ID on it before
        // querying the installed app.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constant.WX_APP_ID);

        // The support-level check runs before the install check. A level below 0x22000001 shows a
        // toast and returns false, without checking installation.
        if (api.getWXAppSupportAPI() < 0x22000001) {
            ToastUtils.toastText("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            return false;
        }
        return api.isWXAppInstalled();
    }

    /**
     * 生成二维码
     *
     * @param content 要转为二维码的字符串
     * @param width   二维码的宽
     * @return 二维码图片
     * @throws WriterException
     */
    public static Bitmap createQRCode(String content, int width) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        // The UTF-8 character-set hint lets non-ASCII content be encoded into the QR matrix.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, width, hst);
        // The size is read back from the matrix rather than taken from width, and the pixels are
        // filled row by row at index y * w + x.
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)) {
                    // Set modules become opaque black. Unset pixels stay 0, which in ARGB_8888 is
                    // fully transparent, so the code shows over whatever lies behind it.
                    data[y * w + x] = 0xff000000;    //自定义二维码颜色
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);

        return bitmap;
    }

    public static Bitmap createBarcode(String content, int width, int height) throws WriterException {
        // Encodes CODE_128 at the given width and height with no hints, then draws it the same way
        // as createQRCode: black bars on a transparent background.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)) {
                    data[y * w + x] = 0xff000000;    //自定义二维码颜色
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);

        return bitmap;
    }


    /**
     * 生成二维码
     *
     * @param content 要转为二维码的字符串
     * @param width   二维码的宽
     * @return 二维码图片
     * @throws WriterException
     */
    public static Bitmap createWhiteQRCode(String content, int width) throws WriterException {
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Encoded without a hint table. The set modules are drawn below as -1, which is
        // 0xFFFFFFFF, opaque white, on a transparent background, for use on dark backgrounds.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, width);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)) {
                    data[y * w + x] = -1;    //自定义二维码颜色
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);

        return bitmap;
    }

    public static Bitmap createWhiteBarcode(String content, int width, int height) throws WriterException {
        // The white variant of createBarcode: CODE_128 bars drawn as opaque white (-1) on a
        // transparent background.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] data = new int[w * h];

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)) {
                    data[y * w + x] = -1;    //自定义二维码颜色
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);

        return bitmap;
    }


    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // context must be an Activity, or the cast throws ClassCastException. The value is the
        // default display's width in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // The same Activity requirement as getScreenWidth; returns the default display's height in
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Looks up the package with no flags. A null result, a NameNotFoundException or any other
     * Throwable gives false; only a successful lookup reaches true.
     */
    public static boolean isPackageInstalled(Context mContext, String packageName) {
        try {
            try {
                if (mContext.getPackageManager().getPackageInfo(packageName, 0) == null) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }


    /**
     * 预览图片
     *
     * @param list
     */
    public static void previewPicture(int position, ArrayList<String> list) {
        // position indexes into list and sets which image the viewer opens first. Downloading is
        // turned off, and the numeric position indicator is shown.
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)   //图片集合
                .setPosition(position)                         //图片下标（从第position张图片开始浏览）
                .setDownloadPath("pictureviewer") //图片下载地址
                .setIsShowNumber(true)                        //是否显示数字下标
                .needDownload(false)                           //是否需要开启下载图片功能
                .setPlacrHolder(R.mipmap.img_default_image) //占位符图(先显示占位符图片，加载完后再显示请求的图片)
                .build();
        // Starts the viewer from the application instance rather than an Activity, so callers
        // don't need to pass a context.
        ImagePagerActivity.startActivity(MyApplication.getInstance(), config);
    }

    /**
     * 获取前n天日期、后n天日期
     *
     * @param distanceDay 前几天 如获取前7天日期则传-7即可；如果后7天则传7
     * @return
     */
    public static String getOldDate(int distanceDay, String pattern) {
        // The format pattern comes from the caller, and the result is the current time shifted by
        // distanceDay days.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Calendar is lenient by default, so a day outside the month rolls over. For example, day
        // 3 plus -7 lands on a day near the end of the previous month.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            // Formatting and then parsing again keeps only the fields that pattern contains before
            // the final format.
            endDate = sdf.parse(sdf.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(endDate);
    }

    /**
     * 获取状态导航栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; if it isn't found, the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 小于10的数字前补 0
     *
     * @param num
     * @return
     */
    public static String formatNumber(int num) {
        // Pads single digits to two characters for time display. For example, 7 gives "07", while
        // 12 gives "12" unchanged.
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 在dialog中隐藏键盘
     *
     * @param mActivity
     * @param view
     */
    public static void hideKeyBordInDialog(Context mActivity, View view) {
        // Uses the given view's window token, so the keyboard can be hidden from a dialog whose
        // focus isn't in the activity window. Any exception is swallowed silently.
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

}
