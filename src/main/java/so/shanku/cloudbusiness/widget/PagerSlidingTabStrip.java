package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;

/**
 * 页签指示条：页签由界面自己加进页签容器（tab_layout / layout_tab 的 LinearLayout），本控件负责
 * 点击切换、选中页签文字变红、在选中页签下画一条红线，并随ViewPager的滑动移动。
 * The tab container is this view's own child when the layout nests it here; otherwise it is the
 * sibling with id tab_layout or layout_tab. Without a ViewPager (setViewPager not called) a click
 * only selects the tab and reports it through OnClickTabListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF3535");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private ViewPager pager;
    private OnClickTabListener onClickTabListener;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int selectedPosition = -1;
    private final int[] location = new int[2];

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup container = getTabsContainer();
            int index = container == null ? -1 : container.indexOfChild(v);
            if (index < 0) {
                return;
            }
            if (pager != null && pager.getAdapter() != null && index < pager.getAdapter().getCount()) {
                pager.setCurrentItem(index);
            } else {
                currentPosition = index;
                currentOffset = 0f;
                selectTab(index);
                scrollToTab(index, 0f);
                invalidate();
            }
            if (onClickTabListener != null) {
                onClickTabListener.onClickTab(v, index);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绑定ViewPager：页签点击切页，切页时指示线和页签文字跟随
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            currentPosition = pager.getCurrentItem();
            currentOffset = 0f;
        }
        selectedPosition = -1;
        bindTabs();
        selectTab(currentPosition);
        invalidate();
    }

    /**
     * 页签点击回调
     */
    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
        bindTabs();
        if (selectedPosition < 0) {
            selectTab(currentPosition);
        }
    }

    private ViewGroup getTabsContainer() {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            return (ViewGroup) getChildAt(0);
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            View sibling = ((ViewGroup) parent).findViewById(R.id.tab_layout);
            if (!(sibling instanceof ViewGroup)) {
                sibling = ((ViewGroup) parent).findViewById(R.id.layout_tab);
            }
            if (sibling instanceof ViewGroup && sibling != this) {
                return (ViewGroup) sibling;
            }
        }
        return null;
    }

    /**
     * Tabs may be added or replaced at any time, so every tab gets the click listener again. A tab
     * added with no width (its screen sized the tabs from the bar before the bar was measured)
     * gets an equal share of the bar.
     */
    private void bindTabs() {
        ViewGroup container = getTabsContainer();
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            tab.setOnClickListener(tabClickListener);
            if (tab.getLayoutParams() instanceof LinearLayout.LayoutParams && tab.getLayoutParams().width == 0
                    && ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight == 0) {
                ((LinearLayout.LayoutParams) tab.getLayoutParams()).weight = 1;
                tab.requestLayout();
            }
        }
    }

    private void selectTab(int position) {
        selectedPosition = position;
        ViewGroup container = getTabsContainer();
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            View text = tab instanceof TextView ? tab : tab.findViewById(R.id.textview);
            if (text instanceof TextView) {
                ((TextView) text).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        ViewGroup container = getTabsContainer();
        if (container == null || container.getParent() != this || position >= container.getChildCount()) {
            return;
        }
        View tab = container.getChildAt(position);
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bindTabs();
        if (selectedPosition >= 0) {
            selectTab(selectedPosition);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // After the tabs, so that their backgrounds do not cover the line.
        super.dispatchDraw(canvas);
        ViewGroup container = getTabsContainer();
        if (container == null || container.getChildCount() == 0 || currentPosition >= container.getChildCount()) {
            return;
        }
        View tab = container.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between two pages the line slides from one tab to the next.
        if (currentOffset > 0f && currentPosition < container.getChildCount() - 1) {
            View next = container.getChildAt(currentPosition + 1);
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        float dx;
        if (container.getParent() == this) {
            dx = container.getLeft();
        } else {
            // A container beside this view: move from its coordinates into this view's.
            container.getLocationInWindow(location);
            int containerX = location[0] - container.getScrollX();
            getLocationInWindow(location);
            dx = containerX - location[0] + getScrollX();
        }
        int height = getHeight();
        canvas.drawRect(left + dx, height - indicatorHeight, right + dx, height, indicatorPaint);
    }

    /**
     * 页签点击回调
     */
    public interface OnClickTabListener {
        void onClickTab(View view, int index);
    }
}
