/*
 * Keeps the process-wide Application instance that getInstance returns, which is null until
 * onCreate has run. On start it sets up the image loader with default settings and the HTTP
 * client. It also holds the list of open activities that close finishes and empties, and builds
 * the chat socket address from the saved token and the SDK version.
 */
package so.shanku.cloudbusiness;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 应用入口：保存全局实例和打开的页面列表，启动时初始化图片加载与网络请求
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** 打开的页面，BaseActivity 在 onCreate 加入、onDestroy 移除 */
    private List<Activity> list = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OkHttpUtils.getInstance();
    }

    public List<Activity> getList() {
        return list;
    }

    /**
     * 关闭所有的页面
     */
    public void close() {
        // The loop walks a copy, so changes to list while activities are finishing cannot break
        // it; list is then emptied whether or not each activity had already been finishing.
        for (Activity activity : new ArrayList<>(list)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }

    /**
     * 聊天 socket 地址，带当前用户的 token 和版本号
     */
    public String getSocketUrl() {
        try {
            // The token is URL-encoded so characters such as & or = in it cannot split the query
            // string. If encoding fails, the bare socket URL is returned, without token or
            // version.
            return BaseApi.WebSocketUrl + "/?token=" + URLEncoder.encode(Utils.getToken(), "UTF-8")
                    + "&version=" + BaseApi.SDK_VERSION;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return BaseApi.WebSocketUrl;
        }
    }
}
