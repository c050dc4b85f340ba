/*
 * Builds one sort header cell, a name label plus an ordering icon, inflated into this LinearLayout
 * and driven from outside by setters. The sort state is kept in an int field so callers, such as a
 * click handler, can read it back through getSortType and choose the next state. The icon and the
 * text color are set separately, so changing the type leaves the label color as it was.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;

public class SortItemView extends LinearLayout {

    private Context mContext;
    private ImageView sortImg;
    /**
     * Holds the last value given to setSortType, and stays 0 until that method is first called.
     */
    private int type;
    private String sortName;
    private TextView sortNameTv;
    private View view;

    public SortItemView(Context context) {
        super(context);
        initView(context);
    }

    public SortItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SortItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent, so the layout root's own layout params are ignored; the
        // explicit MATCH_PARENT params in addView below make the row fill this view.
        view = LayoutInflater.from(context).inflate(R.layout.view_sort_item, null);
        sortNameTv = (TextView) view.findViewById(R.id.textview_name);
        sortImg = (ImageView) view.findViewById(R.id.img_sort);
        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    /**
     * 设置排序图标类型 ：
     *  0、默认         1、升序             2、降序
     * */
    public void setSortType(int sortType) {
        type = sortType;

        // Only 0 and 1 have their own icons; every other value, including negatives, falls through
        // to the descending icon.
        if (type == 0) {
            sortImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_sort_default));
        } else if (type == 1){
            sortImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_sort_up));
        } else {
            sortImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_sort_down));
        }
    }

    /**
     * 设置选择后的名字颜色
     * */

    public void setSortNameColor(boolean isSelected) {
        if (isSelected) {
            sortNameTv.setTextColor(mContext.getResources().getColor(R.color.bgColor_red));
        } else {
            sortNameTv.setTextColor(mContext.getResources().getColor(R.color.bgColor_black));
        }
    }

    /**
     * 设置显示排序图标
     * */
    public void setShowImage(boolean show) {
        if (show) {
            sortImg.setVisibility(View.VISIBLE);
        } else {
            sortImg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分类名称
     * */
    public void setSortName(String name) {
        sortName = name;
        sortNameTv.setText(sortName);
    }

    public int getSortType() {
        return type;
    }
}
