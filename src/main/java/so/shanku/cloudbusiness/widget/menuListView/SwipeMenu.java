/*
 * Collects the ordered buttons of one row's swipe menu; SwipeMenuListView makes one for each new
 * row and hands it to SwipeMenuCreator to fill.
 */
package so.shanku.cloudbusiness.widget.menuListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行侧滑菜单：由SwipeMenuCreator往里添加按钮
 */
public class SwipeMenu {

    private Context mContext;
    /**
     * Adding order is the buttons' left-to-right order, and the getter returns this live list.
     */
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
