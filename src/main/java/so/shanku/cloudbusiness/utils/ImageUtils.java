/*
 * Shrinks a picture in two decode passes. The first pass reads only the bounds, and
 * calculateInSampleSize picks a power-of-two divisor from them. The second pass decodes the
 * reduced bitmap, which is written as JPEG at quality 80 to a new temp file under cache/compress.
 * Any failure returns the source path, so the caller always gets a usable path.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩
 */
public class ImageUtils {

    /** 压缩后的最大宽高 */
    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;
    private static final int QUALITY = 80;

    /**
     * 把图片缩小并压缩成 jpg 保存到缓存目录，返回新文件的路径；失败时返回原路径
     */
    public static String saveBitmap(Context context, String srcPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            // ImageSize here only carries the width and height from the bounds pass.
            ImageSize size = new ImageSize();
            size.width = options.outWidth;
            size.height = options.outHeight;

            options.inSampleSize = calculateInSampleSize(size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            // decodeFile returns null for unreadable or non-image files; the original path is then
            // used.
            if (bitmap == null) {
                return srcPath;
            }
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            // createTempFile gives every call a unique name, so earlier results are not
            // overwritten.
            File out = File.createTempFile("img_", ".jpg", dir);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
                fos.flush();
            } finally {
                // The bitmap is recycled and the stream closed even when compress throws.
                bitmap.recycle();
                fos.close();
            }
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
    }

    private static int calculateInSampleSize(ImageSize size) {
        int inSampleSize = 1;
        // Keeps doubling while the halved size still reaches a limit; e.g. 4000×3000 stops at 2
        // (1000 < 1080 and 750 < 1920), so it decodes at about 2000×1500, which can still be above
        // 1080×1920.
        while (size.width / (inSampleSize * 2) >= MAX_WIDTH || size.height / (inSampleSize * 2) >= MAX_HEIGHT) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
