/*
 * Makes a GridView as tall as all its rows so it can sit inside a scrolling container. The
 * constructors only pass through to GridView, and onMeasure changes the height spec before the
 * usual measuring.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：测量为全部内容的高度，放在ScrollView等可滚动容器中使用
 */
public class NotScrollGridView extends GridView {

    public NotScrollGridView(Context context) {
        super(context);
    }

    public NotScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits, so
     * the size must fit in the other 30.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged, so only the height ignores the parent's
        // limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
