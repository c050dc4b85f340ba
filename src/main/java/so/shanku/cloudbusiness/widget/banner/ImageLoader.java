package so.shanku.cloudbusiness.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器基类：子类只需实现displayImage，每页的ImageView由这里创建
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
