/*
 * Loads a banner image into an ImageView with Glide, using the application context, a cross-fade
 * and a disk cache of the source data. When a default drawable was given, it serves as both the
 * placeholder and the error image.
 */
package so.shanku.cloudbusiness.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader extends ImageLoader {
    /**
     * -1 means no default drawable was given; any other value is used as a drawable resource id.
     */
    private int defaultImg = -1;

    public GlideImageLoader() {
    }

    public GlideImageLoader(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {



        if (defaultImg != -1) {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .crossFade()
                    .placeholder(defaultImg)
                    .error(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)//网络缓存
                    .into(imageView);

        } else {
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }

    }
}
