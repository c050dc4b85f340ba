package so.shanku.cloudbusiness.marquee.util;

import android.view.View;

/**
 * V is the view type of the clicked row and E is the type of the data item bound to that row.
 */
public interface OnItemClickListener<V extends View, E> {
    /**
     * item 点击监听事件
     *
     * @param convertView  下层界面的view
     * @param selectedItem 获取选择实体
     * @param position     索引
     */
    void onItemClickListener(V convertView, E selectedItem, int position);
}
