/*
 * Serializable contract for banner loaders: create a view of type T, then draw the image found at
 * a path into it.
 */
package so.shanku.cloudbusiness.widget.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context,Object path, T imageView);

    T createImageView(Context context);
}
