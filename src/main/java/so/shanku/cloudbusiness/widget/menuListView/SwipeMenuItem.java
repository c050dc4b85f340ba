/*
 * Holds the look of one swipe-menu button. SwipeMenuListView reads it only when it builds a row,
 * so changes made afterwards do not reach rows that already exist. The widths of all buttons add
 * up to the menu's width, and a total of 0 means the row cannot be swiped.
 */
package so.shanku.cloudbusiness.widget.menuListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、宽度（像素）、文字、文字大小（sp）与颜色
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    /**
     * In pixels; the default of 0 gives a button with no width.
     */
    private int width;
    private String title;
    /**
     * In sp; applied as a scaled text size.
     */
    private int titleSize = 15;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
