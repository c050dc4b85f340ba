/*
 * Replacement written for this project for LabelsView 1.4: a group of text labels laid out in
 * rows that wrap at the view's width. The XML attribute app:selectType (NONE, SINGLE, MULTI,
 * declared in res/values/stub_attrs.xml) sets whether a click selects labels; setSelects selects
 * labels from code. Selected labels are drawn filled, the others outlined.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int SELECT_NONE = 1;
    private static final int SELECT_SINGLE = 2;
    private static final int SELECT_MULTI = 3;

    private static final int SELECTED_COLOR = Color.parseColor("#F05A28");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final float mDensity;
    private int mSelectType = SELECT_NONE;
    private final int mWordMargin;
    private final int mLineMargin;
    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Word and line gaps are fixed at 8 dp, and labels get a fixed text size, padding, colors
        // and background. LabelsView reads these from XML attributes such as wordMargin,
        // lineMargin, labelTextSize, labelTextColor and labelBackground, and this stub ignores all
        // of those; selectType is the only attribute read.
        mWordMargin = dp(8);
        mLineMargin = dp(8);
        if (attrs != null) {
            int attr = context.getResources().getIdentifier("selectType", "attr", context.getPackageName());
            if (attr != 0) {
                TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
                mSelectType = array.getInt(0, SELECT_NONE);
                array.recycle();
            }
        }
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + mWordMargin + w > maxWidth) {
                totalHeight += lineHeight + mLineMargin;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            addView(createLabel(labels.get(i), i));
        }
    }

    private TextView createLabel(String text, int position) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTag(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(10), dp(5), dp(10), dp(5));
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, NORMAL_COLOR}));
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(dp(13));
        selected.setColor(SELECTED_COLOR);
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(dp(13));
        normal.setColor(Color.WHITE);
        normal.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, selected);
        background.addState(new int[]{}, normal);
        label.setBackground(background);
        label.setOnClickListener(this);
        return label;
    }

    /** Selects the labels at these positions and clears the others. */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(positions != null && positions.contains(i));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (mSelectType == SELECT_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        } else if (mSelectType == SELECT_MULTI) {
            v.setSelected(!v.isSelected());
        }
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick((TextView) v, v.getTag(), position);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
