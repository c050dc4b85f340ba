package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两段式切换按钮：左右两段文字，选中的一段为红底白字，点击时回调所点的段（0 左、1 右）
 */
public class SegmentView extends LinearLayout {

    private static final int COLOR_RED = Color.parseColor("#FF3535");

    private TextView[] segments = new TextView[2];
    private int current = 0;
    private onSegmentViewClickListener listener;

    public SegmentView(Context context) {
        super(context);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (14 * density);
        int padV = (int) (5 * density);
        for (int i = 0; i < segments.length; i++) {
            final int position = i;
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(padH, padV, padH, padV);
            textView.setSingleLine(true);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSegmentStatus(position);
                    if (listener != null) {
                        listener.onSegmentViewClick(v, position);
                    }
                }
            });
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            segments[i] = textView;
        }
        setSegmentStatus(0);
    }

    /**
     * 设置某一段的文字
     *
     * @param text     文字
     * @param position 0 左段，1 右段
     */
    public void setSegmentText(String text, int position) {
        if (position >= 0 && position < segments.length) {
            segments[position].setText(text);
        }
    }

    /**
     * 设置选中的段（0 左、1 右），不触发点击回调
     */
    public void setSegmentStatus(int position) {
        if (position < 0 || position >= segments.length) {
            return;
        }
        current = position;
        float density = getResources().getDisplayMetrics().density;
        float r = 4 * density;
        for (int i = 0; i < segments.length; i++) {
            boolean selected = i == current;
            GradientDrawable bg = new GradientDrawable();
            // The left segment rounds its left corners, the right one its right corners.
            bg.setCornerRadii(i == 0 ? new float[]{r, r, 0, 0, 0, 0, r, r}
                    : new float[]{0, 0, r, r, r, r, 0, 0});
            bg.setColor(selected ? COLOR_RED : Color.WHITE);
            bg.setStroke(Math.max(1, (int) density), COLOR_RED);
            segments[i].setBackground(bg);
            segments[i].setTextColor(selected ? Color.WHITE : COLOR_RED);
            segments[i].setSelected(selected);
        }
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * 段点击回调
     */
    public interface onSegmentViewClickListener {
        void onSegmentViewClick(View view, int position);
    }
}
