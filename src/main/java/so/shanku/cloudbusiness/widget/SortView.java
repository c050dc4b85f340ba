/*
 * Builds a horizontal row of SortItemView cells from a list of maps and turns taps into sort
 * callbacks. setSortArr appends one cell per map, reading the keys "image", "isSelected" and
 * "text", and gives each cell the same weight. A tap on an idle cell makes it the only highlighted
 * cell, in descending state; further taps on that cell toggle it between ascending and descending.
 * After each tap the listener, if set, gets the cell position and "ASC" or "DESC".
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import so.shanku.cloudbusiness.R;

public class SortView extends LinearLayout {

    private LinearLayout view;
    private Context mContext;
    private OnSortChangeListener onSortChangeListener;

    public SortView(Context context) {
        super(context);
        mContext = context;
        // Alias of this; the click handlers walk its children to reset the other cells.
        view = this;
        view.setOrientation(HORIZONTAL);
    }
    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        view = this;
        view.setOrientation(HORIZONTAL);
    }
    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        view = this;
        view.setOrientation(HORIZONTAL);
    }
    /**
     * 设置排序数组
     * @param sortArr 排序数组
     * @param selectIndex 排序默认选中项
     * */
    public void setSortArr(List<HashMap<String,Object>> sortArr, int selectIndex){

        // Existing children are not cleared, so a second call appends another set of cells.
        if (sortArr == null || sortArr.size() == 0)  return;

        try {

            for (int i=0; i<sortArr.size(); i++) {

                // The view_sort layout root must be a SortItemView, or the cast throws and the
                // catch below ends the loop.
                SortItemView sortItemView = (SortItemView) LayoutInflater.from(mContext).inflate(R.layout.view_sort,null);

                // Unboxing a missing or non-boolean value throws, which stops the build at this
                // entry while cells added before it stay.
                boolean isShowImg = (boolean)sortArr.get(i).get("image");

                boolean isSelected = (boolean)sortArr.get(i).get("isSelected");

                sortItemView.setShowImage(isShowImg);

                sortItemView.setSortNameColor(isSelected);

                sortItemView.setSortName(sortArr.get(i).get("text").toString());

                // With -1 every cell is set idle; otherwise only the chosen index is set
                // ascending, and the rest keep type 0 from the field default without a setSortType
                // call.
                if (selectIndex == -1) {
                    sortItemView.setSortType(0);
                } else {
                    if (i == selectIndex) {
                        sortItemView.setSortType(1);
                    }
                }
                final int position = i;
                sortItemView.setTag(i);
                sortItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SortItemView sortItemView1 = (SortItemView) v;
                        // Example: idle cell 2 tapped becomes type 2 and red while all other cells
                        // go to 0 and black, so the listener gets (2, "DESC"); a second tap sets 1
                        // and reports "ASC".
                        if (sortItemView1.getSortType() == 0) {
                            for (int a=0; a<view.getChildCount(); a++) {
                                SortItemView s = (SortItemView) view.getChildAt(a);
                                // The tag holds the loop index, which matches the child index only
                                // while this row holds just these cells, added in order.
                                if ((int) sortItemView1.getTag() == a) {
                                    s.setSortType(2);
                                    s.setSortNameColor(true);
                                } else {
                                    s.setSortType(0);
                                    s.setSortNameColor(false);
                                }
                            }
                        } else if (sortItemView1.getSortType() == 1) {
                            sortItemView1.setSortType(2);
                        } else if (sortItemView1.getSortType() == 2) {
                            sortItemView1.setSortType(1);
                        }
                        if (onSortChangeListener != null) {
                            onSortChangeListener.sort(position, (sortItemView1.getSortType() == 1) ? "ASC" : "DESC");
                        }
                    }
                });

                // Every cell gets weight 1, so the leftover width is shared equally among them.
                LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);

                view.addView(sortItemView, layoutParams);

            }
        } catch (Exception e){
            Log.e("SortView", "setSortArr failed to build sort items", e);
        }
    }

    public void setOnSortChangeListener(OnSortChangeListener onSortChangeListener) {
        this.onSortChangeListener = onSortChangeListener;
    }

    public interface OnSortChangeListener {
        /**
         * @param index 排序下标
         * @param order  ASC:   升序;  DESC: 降序
         * */
        public void sort(int index, String order);
    }
}
