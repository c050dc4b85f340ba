/*
 * Draws the ImageView's picture clipped to the largest circle that fits in the view, centred in
 * it. An optional ring of borderWidth pixels in borderColor is drawn on top. Both border setters
 * store their value and redraw, and onDraw reads them on every pass.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形显示，可加一圈边框（宽度为像素）。
 * Any drawable works (bitmaps, Glide's drawables, resources), because the picture is clipped
 * rather than converted.
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;
    private int borderColor = Color.WHITE;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // CENTER_CROP fills the whole view box, so the picture reaches the circle's edge on every
        // side.
        setScaleType(ScaleType.CENTER_CROP);
        // Stroke style makes drawCircle paint only a ring, leaving the picture inside visible.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置边框宽度（像素），0 为无边框
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius comes from the shorter side: a 100x60 view gets a 30 px circle centred at (50,
        // 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Before the view has a size, nothing is drawn at all.
        if (radius <= 0) {
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The clip is set before super.onDraw so the picture appears only inside the circle, and
        // restored afterwards so the border is not clipped.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The ring lies inside the circle, over the edge of the picture.
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A width of 4 on radius 30 strokes a circle of radius 28, which covers 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
