/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: the classic text footer,
 * placed as the last XML child of SmartRefreshLayout. It shows the pull/release/loading text.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends RelativeLayout {

    private TextView mTitleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        // Only a centred title line is built here; the library's classic footer also shows an
        // arrow and a progress image beside the text.
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mTitleText, params);
        onStateChanged(RefreshState.PullToUpLoad, true);
    }

    /** Called by SmartRefreshLayout; success only counts for LoadFinish. */
    public void onStateChanged(RefreshState state, boolean success) {
        switch (state) {
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                break;
            case LoadFinish:
                mTitleText.setText(success ? "加载完成" : "加载失败");
                break;
            default:
                mTitleText.setText("上拉加载更多");
                break;
        }
    }
}
