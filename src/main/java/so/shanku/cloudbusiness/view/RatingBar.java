/*
 * Draws five stars side by side and shows a score from 0 to 5, where a fraction fills part of a
 * star. setStar clamps and stores the score, then asks for a redraw. onDraw paints each star grey
 * and clips a coloured copy to its filled share. A touch turns the finger's x position into a
 * whole star from 1 to 5, stores it through setStar and tells the listener only when the score
 * changes. Measuring, drawing and touch all use the same sizes, so the hit areas match the drawn
 * stars.
 */
package so.shanku.cloudbusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：五颗星，setStar 显示分数（可有半星），点击或滑动选择整星并回调 OnRatingChangeListener。
 * Touch does nothing while the view is disabled or not clickable.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Colour of the filled part of a star; COLOR_EMPTY is the full grey star drawn underneath it.
     */
    private static final int COLOR_FILL = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    /**
     * Current score, kept within 0..5 by setStar; a fractional part fills the next star partly.
     */
    private float starCount = 0f;
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * One Paint and one Path are reused for every star, so onDraw allocates nothing per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private float starPadding;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp: 18 dp stars with 4 dp gaps, so at density 2 a star is 36 px and a gap
        // is 8 px.
        float density = getResources().getDisplayMetrics().density;
        starSize = 18 * density;
        starPadding = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        // Clickable by default, because onTouchEvent ignores touches when the view is not
        // clickable; setClickable(false) makes the bar display only.
        setClickable(true);
    }

    /**
     * 设置星数（0~5，可为半星）
     */
    public void setStar(float starCount) {
        // setStar(7) shows 5 stars and setStar(-1) shows none; this path never calls the listener.
        this.starCount = Math.max(0f, Math.min(STAR_COUNT, starCount));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars plus four gaps plus padding: at density 2 that is 5*36 + 4*8
        // = 212 px before padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Star size used for drawing and touch: the smallest of starSize, the width share left for
     * five stars after four gaps, and the inner height, but never below 1 px. For example, a 150
     * px wide view with no padding at density 2 gives (150-32)/5 = 23.6 px.
     */
    private float size() {
        // Stars shrink to fit when the view is smaller than their natural size.
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * starPadding) / STAR_COUNT;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1f, Math.min(starSize, Math.min(byWidth, byHeight)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = size();
        // Centres the stars vertically inside the padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starPadding);
            buildStar(left, top, size);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // Fill share of star i: with a score of 3.5, index 3 gets 0.5 and index 4 gets 0.
            float fill = Math.max(0f, Math.min(1f, starCount - i));
            if (fill > 0f) {
                canvas.save();
                // Clips to the left part of the star's box, so a half star shows its left half in
                // colour.
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(COLOR_FILL);
                canvas.drawPath(starPath, paint);
                // Restores the canvas so this clip does not cut off the following stars.
                canvas.restore();
            }
        }
    }

    /**
     * Ten points alternate between the outer radius and an inner radius of 0.4 times it. They are
     * 36 degrees apart, starting straight up, which makes a five-pointed star. Every y is shifted
     * down by a tenth of the outer radius.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle) + outer * 0.1f);
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                // On press, stops the parents from intercepting the rest of the gesture, so
                // sliding across the bar keeps changing the rating.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float size = size();
            // Each star owns its own width plus the gap after it. With size 36 and gap 8, x=40
            // gives ceil(40/44) = 1 and x=100 gives 3; x=0 gives 0.
            int star = (int) Math.ceil((event.getX() - getPaddingLeft()) / (size + starPadding));
            // Clamped to 1..5, so a touch left of the stars still picks 1 and a drag past the end
            // picks 5; touch can never choose 0.
            star = Math.max(1, Math.min(STAR_COUNT, star));
            // Compared with the float score, so touching star 3 after setStar(3.5) still fires,
            // while repeated moves over the same star fire nothing.
            if (star != starCount) {
                setStar(star);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
            return true;
        }
        // Other actions, such as cancel, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * 星数改变回调
     */
    public interface OnRatingChangeListener {
        /**
         * Receives the chosen whole star count as a float.
         */
        void onRatingChange(float ratingCount);
    }
}
