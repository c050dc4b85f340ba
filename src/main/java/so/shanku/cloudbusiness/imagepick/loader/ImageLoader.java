/*
 * Abstracts drawing an image path into an ImageView at a given size, and clearing memory cache.
 */
package so.shanku.cloudbusiness.imagepick.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * desc  <p>ImageLoader  </p>
 */
public interface ImageLoader extends Serializable
{

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);


    void clearMemoryCache();
}
