/*
 * A vertical LinearLayout that turns a map of label/value pairs into stacked rows, each inflated
 * from view_single_info_list with the key in the left text and the value in the right, plus
 * optional title rows that reuse the same layout. Colors and sizes come from XML attributes in the
 * constructor. The size setters change only rows added afterwards, since the fields are read as
 * each row is inflated.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import so.shanku.cloudbusiness.R;

public class SingleInfoListView extends LinearLayout {
    private LayoutInflater inflater;


    private boolean mIsShowTitle = false;

    private int mTitleTextColor;
    private int mRightTextColor;
    private int mLeftTextColor;

    private float mTitleTextSize;
    private float mRightTextSize;
    private float mLeftTextSize;

    private String mTitle;

    private View titleLayout;
    private TextView titleTv;

    /**
     * Only this two-argument constructor exists, so the view is built from XML or with an explicit
     * AttributeSet.
     */
    public SingleInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //属性
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SingleInfoListView, 0, 0);

        mIsShowTitle = a.getBoolean(6, false);

        // The title default is 15dp converted to pixels, for example 45 pixels at density 3, while
        // the left and right defaults are a bare 15 pixels; all three are later applied with
        // COMPLEX_UNIT_PX.
        mTitleTextSize = a.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, context.getResources().getDisplayMetrics()));
        mRightTextSize = a.getDimension(3, 15.0F);
        mLeftTextSize = a.getDimension(1, 15.0F);

        // Color.WHITE equals -1, the value the row code compares against, so when an attribute is
        // missing or set to opaque white the text keeps the color from the inflated layout.
        mLeftTextColor = a.getColor(0, Color.WHITE);
        mRightTextColor = a.getColor(2, Color.WHITE);
        mTitleTextColor = a.getColor(5, Color.WHITE);
        // recycle returns the TypedArray for reuse, so it must come after the last read.
        a.recycle();
        initView(context);


    }

    /**
     * 获取布局加载器并设置为纵向排列
     *
     * @param context 调用者上下文
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);

    }


    /**
     * Each call appends a new title row at the current end, using the row layout's left text view;
     * calling it before fillInfos puts the title on top, and calling it twice adds two titles.
     */
    public void setTitle(String title) {
        titleLayout = inflater.inflate(R.layout.view_single_info_list, null);
        titleTv = (TextView) titleLayout.findViewById(R.id.tv_left_info);
        if (mTitleTextColor != -1) {
            titleTv.setTextColor(mTitleTextColor);
        }
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);


        this.addView(titleLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        titleTv.setText(title);
    }

    public void setmIsShowTitle(boolean mIsShowTitle) {
        this.mIsShowTitle = mIsShowTitle;
    }

    /**
     * A null or empty map adds nothing. Rows follow the map's key iteration order, so an ordered
     * map such as LinkedHashMap controls the sequence; earlier rows are never removed, so repeated
     * calls keep appending.
     */
    public void fillInfos(Map<String, String> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        for (String key : infos.keySet()) {
            View infoItemLayout = inflater.inflate(R.layout.view_single_info_list, null);// 加载布局
            TextView rightInfoTv = (TextView) infoItemLayout.findViewById(R.id.tv_right_info);
            if (mRightTextColor != -1) {
                rightInfoTv.setTextColor(mRightTextColor);
            }
            rightInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);

            TextView leftInfoTv = (TextView) infoItemLayout.findViewById(R.id.tv_left_info);
            if (mLeftTextColor != -1) {
                leftInfoTv.setTextColor(mLeftTextColor);
            }
            leftInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);

            leftInfoTv.setText(key);
            rightInfoTv.setText(infos.get(key));

            this.addView(infoItemLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
    }


    /**
     * Size in pixels, used only by rows that fillInfos creates after this call.
     */
    public void setRightTextSize(float size) {
        this.mRightTextSize = size;
    }

    public void setLeftTextSize(float size) {
        this.mLeftTextSize = size;
    }


}
