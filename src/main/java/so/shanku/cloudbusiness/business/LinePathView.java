/*
 * Lets the user sign with a finger and writes the signature out as a PNG. The stroke in progress
 * lives in path and is drawn over the off-screen bitmap in onDraw. When the finger lifts or the
 * gesture is cancelled, the path is painted into the bitmap and then reset. The bitmap only exists
 * once onSizeChanged has seen a nonzero size, so save() works only after layout, and it can crop
 * to the inked area first.
 */
package so.shanku.cloudbusiness.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指划过处画出笔迹，getTouched() 表示是否签过名，save() 把签名存为PNG。
 * The strokes are kept in a white bitmap of the view's size.
 */
public class LinePathView extends View {

    private static final int BACKGROUND_COLOR = Color.WHITE;

    /**
     * Round-ended black stroke, 4 dp wide; at a density of 3 that is 12 px.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * The previous touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;
    /**
     * Set by a move or a finger lift and never cleared here, so a tap with no movement also counts
     * as signed.
     */
    private boolean isTouched = false;

    public LinePathView(Context context) {
        super(context);
        init();
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because createBitmap rejects a zero width or height; the existing
        // bitmap stays in use.
        if (w <= 0 || h <= 0) {
            return;
        }
        // On a resize the earlier drawing is copied to the top-left corner of the new bitmap,
        // clipped if the view shrank. The old bitmap is then recycled.
        Bitmap old = cacheBitmap;
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        // Filled white first, since clearBlank treats exactly this colour as empty.
        cacheCanvas.drawColor(BACKGROUND_COLOR);
        if (old != null) {
            cacheCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout there is no bitmap, so only the background is painted.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        } else {
            canvas.drawColor(BACKGROUND_COLOR);
        }
        // The live stroke is drawn on top of the cached ones; between strokes it is empty because
        // it is reset after each one.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture over as a scroll while the user
                // signs.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            // Example: moving from (0,0) to (10,20) curves toward (0,0) and ends at (5,10), so the
            // path trails the finger by half a step until ACTION_UP adds the final straight piece.
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke through the midpoints of the finger's positions.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                isTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap from the last midpoint to the lift point, then burns the stroke
                // into the bitmap.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                isTouched = true;
                break;
            // A cancelled stroke is kept as far as it got, but on its own it does not mark the
            // view as signed.
            case MotionEvent.ACTION_CANCEL:
                if (cacheCanvas != null) {
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    /**
     * 是否已签名
     */
    public boolean getTouched() {
        return isTouched;
    }

    /**
     * 保存签名为PNG
     *
     * @param path       文件路径
     * @param clearBlank 是否裁掉签名四周的空白
     * @param blank      裁剪后签名四周保留的边距（像素）
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        if (cacheBitmap == null) {
            throw new IOException("signature view has no size yet");
        }
        Bitmap bitmap = cacheBitmap;
        // When nothing is inked, clearBlank hands back the cache itself, and the recycle check
        // below covers that case.
        if (clearBlank) {
            bitmap = clearBlank(cacheBitmap, blank);
        }
        // The PNG is built fully in memory before the file is opened; the quality value has no
        // effect on lossless PNG.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created. The result of mkdirs is not checked, so a folder
        // that cannot be made shows up as the exception from FileOutputStream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        // Only a cropped copy is recycled; the view's own bitmap must stay alive because it is
        // still drawn.
        if (bitmap != cacheBitmap) {
            bitmap.recycle();
        }
    }

    /**
     * 裁掉背景色的边，留 blank 像素的边距
     */
    private Bitmap clearBlank(Bitmap bp, int blank) {
        int width = bp.getWidth();
        int height = bp.getHeight();
        // Reads every pixel at once, using width × height ints; for example, 1080×600 is 648,000
        // ints, about 2.6 MB.
        int[] pixels = new int[width * height];
        bp.getPixels(pixels, 0, width, 0, 0, width, height);
        // The bounds start inverted so that the first ink pixel sets all four; if right stays -1,
        // no ink was found.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Any pixel that is not exactly opaque white counts as ink, including anti-aliased
                // edge pixels.
                if (pixels[y * width + x] != BACKGROUND_COLOR) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            // Nothing drawn: keep the whole picture.
            return bp;
        }
        // A negative margin counts as zero, and the padded box is clamped to the bitmap. Example:
        // ink from x=50 to 200 in a 300-wide bitmap with blank 20 gives left 30, right 220 and
        // width 191.
        blank = Math.max(blank, 0);
        left = Math.max(left - blank, 0);
        top = Math.max(top - blank, 0);
        right = Math.min(right + blank, width - 1);
        bottom = Math.min(bottom + blank, height - 1);
        // Both bounds are inclusive, hence the +1.
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
