/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: the classic text header,
 * placed as the first XML child of SmartRefreshLayout. It shows the pull/release/refreshing text
 * and the time of the last update.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends RelativeLayout {

    private TextView mTitleText;
    private TextView mLastUpdateText;
    private final SimpleDateFormat mFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the two text lines are built here; the library's classic header also shows an arrow
        // and a progress image next to them.
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.parseColor("#999999"));
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mTitleText);
        texts.addView(mLastUpdateText);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(texts, params);
        onStateChanged(RefreshState.PullDownToRefresh, true);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mLastUpdateText.setText(mFormat.format(time));
        mLastUpdateText.setVisibility(VISIBLE);
        return this;
    }

    /** Called by SmartRefreshLayout; success only counts for RefreshFinish. */
    public void onStateChanged(RefreshState state, boolean success) {
        switch (state) {
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            case Refreshing:
                mTitleText.setText("正在刷新...");
                break;
            case RefreshFinish:
                mTitleText.setText(success ? "刷新完成" : "刷新失败");
                if (success) {
                    setLastUpdateTime(new Date());
                }
                break;
            default:
                mTitleText.setText("下拉可以刷新");
                break;
        }
    }
}
