/*
 * Builds a route-planning deep-link URI for one of three map apps and opens it with ACTION_VIEW.
 * Before that, it checks that the app's package is installed; if not, it shows a toast naming the
 * app. Each select method puts latitude, longitude and the URL-encoded destination name into its
 * app's own URI scheme. The app-name string goes in as the source field. All three then hand off
 * to open.
 */
package so.shanku.cloudbusiness.imagepick.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.ToastUtils;

/**
 * 用地图应用导航到目的地（经纬度为高德/国测局坐标）
 */
public class Utils {

    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String TENGXUN_PACKAGE = "com.tencent.map";

    public static void selectBaidu(double latitude, double longitude, String name) {
        open(BAIDU_PACKAGE, "百度地图", "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + encode(name) + "&coord_type=gcj02&mode=driving&src=" + encode(appName()));
    }

    public static void selectGaode(double latitude, double longitude, String name) {
        open(GAODE_PACKAGE, "高德地图", "androidamap://route?sourceApplication=" + encode(appName())
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + encode(name) + "&dev=0&t=0");
    }

    public static void selectTengxun(double latitude, double longitude, String name) {
        open(TENGXUN_PACKAGE, "腾讯地图", "qqmap://map/routeplan?type=drive&to=" + encode(name)
                + "&tocoord=" + latitude + "," + longitude + "&referer=" + encode(appName()));
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed outside an
     * Activity. setPackage limits the intent to the package just checked, so no other handler of
     * the URI scheme can take it.
     */
    private static void open(String packageName, String mapName, String uri) {
        Context context = MyApplication.getInstance();
        if (!so.shanku.cloudbusiness.utils.Utils.isPackageInstalled(context, packageName)) {
            ToastUtils.toastText("您尚未安装" + mapName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String appName() {
        return MyApplication.getInstance().getString(R.string.app_name);
    }

    /**
     * A null name becomes an empty parameter. URLEncoder uses form encoding, so a space in a name
     * becomes '+'.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
