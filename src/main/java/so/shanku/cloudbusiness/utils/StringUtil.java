/*
 * Groups string helpers (empty check, version name, phone masking) with two helpers that fix a
 * ListView or GridView height to the full height of its content, so the view shows every item
 * without scrolling itself.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 字符串与列表高度工具
 */
public class StringUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersion(Context context) {
        try {
            // Reads versionName from the installed package info; an empty string is returned if
            // the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机号中间四位显示为 *，如 138****5678
     */
    public static String getMiddleSecretMobile(String mobile) {
        // Values shorter than 7 characters come back unchanged. The middle is always four stars,
        // whatever the length: "13812345678" gives "138****5678" and "1234567" gives
        // "123****4567".
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * ListView 的高度设为所有条目高度之和
     */
    public static void listAutoHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item view is built without a recycled view and measured with 0 specs
            // (UNSPECIFIED), so its natural height is used.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted only between items: 3 items of 100 px with 2 px dividers give 304.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * GridView 的高度设为所有行高度之和
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // At least one column, since getNumColumns can report AUTO_FIT (-1) before layout.
        int columns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // Only the first item of each row is measured, so every item in a row is taken to have
        // that item's height.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Rounds up: 7 items in 3 columns gives 3 rows and two spacings.
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }
}
