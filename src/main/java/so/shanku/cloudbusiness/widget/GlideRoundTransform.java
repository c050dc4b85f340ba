/*
 * A Glide bitmap transformation that first centre-crops the source to the requested size and then
 * draws it into a rounded rectangle. The corner radius is given in dp and converted once in the
 * constructor. Intermediate bitmaps go back to Glide's pool or are recycled, and the radius is
 * part of the cache id.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide圆角变换：先按目标大小居中裁剪，再把四角裁成圆角，半径单位为dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Radius in pixels from the system density: 8 dp at density 3 is 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the target size, offered to centerCrop as its output; it may be null
        // when the pool has none.
        Bitmap reuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
        // centerCrop hands back the source unchanged when it already has the size.
        if (reuse != null && reuse != cropped && !pool.put(reuse)) {
            reuse.recycle();
        }
        Bitmap result = roundCrop(pool, cropped);
        // The intermediate crop is no longer needed once roundCrop has drawn it, but the caller's
        // input bitmap is left alone.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Allocates a new bitmap of the same size when the pool has none to give.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels, so drawRoundRect copies the picture only
        // inside the rounded rectangle.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache key includes the rounded pixel radius, so transforms with different radii are
        // cached apart.
        return getClass().getName() + Math.round(radius);
    }
}
