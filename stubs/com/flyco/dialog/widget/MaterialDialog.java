/*
 * Replacement written for this project for FlycoDialog 1.0.0: a Material-style dialog with an
 * optional title, a content text and two text buttons at the bottom right, set up by chained
 * setters. A button without a listener dismisses the dialog; a button with empty text is hidden.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

/**
 * Extends Dialog directly, so the showAnim, dismissAnim and widthScale setters of FlycoDialog's
 * base dialog classes are absent. The width is instead fixed in show() at 88% of the screen width.
 */
public class MaterialDialog extends Dialog {

    private final float mDensity;
    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mLeftBtn;
    private final TextView mRightBtn;
    private OnBtnLeftClickL mOnBtnLeftClickL;
    private OnBtnRightClickL mOnBtnRightClickL;

    public MaterialDialog(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(3));
        root.setBackground(background);

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.parseColor("#DE000000"));
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setPadding(dp(20), dp(20), dp(20), 0);
        mTitleTv.setText("温馨提示");
        root.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentTv = new TextView(context);
        mContentTv.setTextColor(Color.parseColor("#8A000000"));
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentTv.setPadding(dp(20), dp(20), dp(20), dp(20));
        root.addView(mContentTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttons.setPadding(dp(8), 0, dp(8), dp(8));
        mLeftBtn = createButton(context, "取消");
        mRightBtn = createButton(context, "确定");
        buttons.addView(mLeftBtn);
        buttons.addView(mRightBtn);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnLeftClickL != null) {
                    mOnBtnLeftClickL.onBtnLeftClick();
                } else {
                    dismiss();
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnRightClickL != null) {
                    mOnBtnRightClickL.onBtnRightClick();
                } else {
                    dismiss();
                }
            }
        });

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#1E88E5"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
        states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        button.setBackground(states);
        button.setClickable(true);
        return button;
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        mTitleTv.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public MaterialDialog title(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public MaterialDialog content(String content) {
        mContentTv.setText(content);
        return this;
    }

    /**
     * Takes exactly two texts and has only a left and a right button. FlycoDialog's btnText takes
     * any number of texts, and its btnNum chooses one, two or three buttons, including a middle
     * button that this stub lacks.
     */
    public MaterialDialog btnText(String btnLeftText, String btnRightText) {
        mLeftBtn.setText(btnLeftText);
        mLeftBtn.setVisibility(TextUtils.isEmpty(btnLeftText) ? View.GONE : View.VISIBLE);
        mRightBtn.setText(btnRightText);
        mRightBtn.setVisibility(TextUtils.isEmpty(btnRightText) ? View.GONE : View.VISIBLE);
        return this;
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL onBtnLeftClickL) {
        mOnBtnLeftClickL = onBtnLeftClickL;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL onBtnRightClickL) {
        mOnBtnRightClickL = onBtnRightClickL;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.88f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
