package so.shanku.cloudbusiness.imagepick.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import so.shanku.cloudbusiness.imagepick.loader.ImageLoader;

/**
 * desc  <p>用 Glide 加载本地图片的 ImageLoader  </p>
 * Paths are local files (picked or taken pictures); they load centre-cropped at the size asked.
 */
public class GlideImageLoader implements ImageLoader
{
    /** 最近一次加载用的 Application，clearMemoryCache 清的就是它的 Glide 缓存；不参与序列化 */
    private transient Context appContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height)
    {
        appContext = activity.getApplicationContext();
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .centerCrop()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache()
    {
        if (appContext != null)
        {
            Glide.get(appContext).clearMemory();
        }
    }
}
