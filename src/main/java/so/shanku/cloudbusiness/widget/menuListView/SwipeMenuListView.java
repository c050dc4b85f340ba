/*
 * Wraps the caller's adapter so each row becomes a SwipeMenuLayout, with the content in front and
 * the buttons behind it on the right; shifting the content left reveals the buttons. touchState
 * decides each gesture once the finger passes the touch slop. A horizontal move on a row with a
 * menu swipes that row. A vertical move stretches the header at the top or the footer margin at
 * the bottom. On release these decide whether to open the row, refresh or load more. openRow
 * tracks the open row, and a touch anywhere but its menu closes it and swallows the rest of that
 * gesture.
 */
package so.shanku.cloudbusiness.widget.menuListView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 可侧滑删除、下拉刷新、上拉加载的ListView。
 * A row swiped to the left shows the buttons its SwipeMenuCreator made; a button click reports
 * the row's index in the adapter. Pulling down at the top refreshes, pulling up at the bottom (or
 * clicking the footer) loads more, through IXListViewListener; the caller ends them with
 * stopRefresh()/stopLoadMore(). The refresh header is list position 0, so item-click positions
 * are one more than the adapter's.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Finger travel is divided by this, so a 90 px pull grows the header or footer by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Raw pixels, not dp: the footer margin must pass 50 px at release to load more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Milliseconds for the header to animate to its resting height.
     */
    private static final int RESET_DURATION = 300;

    /**
     * NONE is still undecided, X swipes a row, Y is vertical scrolling or pulling, and SWALLOW
     * eats the rest of a gesture that only closed a menu.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;
    private static final int TOUCH_SWALLOW = 3;

    private IXListViewListener xListViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    // 下拉刷新
    private LinearLayout headerView;
    private LinearLayout headerContainer;
    private TextView headerHintView;
    private TextView headerTimeView;
    /**
     * 60 dp; release past this height starts a refresh, and the header rests at this height while
     * refreshing.
     */
    private int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private ValueAnimator headerAnimator;

    // 上拉加载
    private LinearLayout footerView;
    private TextView footerHintView;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    /**
     * Keeps repeated setAdapter calls from adding the footer again.
     */
    private boolean footerAdded = false;

    // 触摸
    private float lastY = -1;
    /**
     * Raw Y of the previous event, used for per-move deltas; -1 marks it unset so the next event
     * reseeds it.
     */
    private float downX, downY;
    private int touchState = TOUCH_NONE;
    private int touchSlop;
    /**
     * The row under the finger at touch-down; null over the header, the footer or empty space.
     */
    private SwipeMenuLayout touchRow;
    /**
     * The one row treated as open; other rows are closed by touch handling or by recycling.
     */
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts dp to whole pixels for this display, truncating fractions.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContentHeight = dp(60);

        // The header's visible height is that of headerContainer; its text sits at the bottom.
        headerView = new LinearLayout(context);
        // headerContainer starts 0 high, so the header takes no space until a pull raises the
        // container's height.
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHintView = new TextView(context);
        headerHintView.setTextColor(Color.parseColor("#666666"));
        headerHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerHintView.setText("下拉刷新");
        headerTimeView = new TextView(context);
        headerTimeView.setTextColor(Color.parseColor("#999999"));
        headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTimeView.setVisibility(GONE);
        headerContent.addView(headerHintView);
        headerContent.addView(headerTimeView);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerContentHeight));
        // Added as a non-selectable view; it sits at list position 0 and gives no item clicks.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerHintView = new TextView(context);
        footerHintView.setGravity(Gravity.CENTER);
        footerHintView.setTextColor(Color.parseColor("#666666"));
        footerHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerHintView.setText("查看更多");
        footerHintView.setVisibility(GONE);
        footerView.addView(footerHintView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        // Tapping the footer text loads more, through the same guard as pulling.
        footerHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            // Non-selectable, like the header.
            addFooterView(footerView, null, false);
        }
        // The wrapper is built fresh on each call, and a null adapter stays null.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.xListViewListener = listener;
    }

    /**
     * 是否可下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // A pull still stretches the header while it is disabled, but nothing shows in it and
        // release does not refresh.
        headerContainer.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * 是否可上拉加载
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Toggling also clears a load that is running and resets the footer text.
        pullLoading = false;
        footerHintView.setText("查看更多");
        footerHintView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 刷新时间文字，如“刚刚”
     */
    public void setRefreshTime(String time) {
        headerTimeView.setText("最近更新：" + time);
        headerTimeView.setVisibility(VISIBLE);
    }

    /**
     * 结束下拉刷新，收起头部
     */
    public void stopRefresh() {
        // With pullRefreshing cleared first, resetHeaderHeight animates the header to 0 rather
        // than holding it at content height.
        if (pullRefreshing) {
            pullRefreshing = false;
            headerHintView.setText("下拉刷新");
            resetHeaderHeight();
        }
    }

    /**
     * 结束上拉加载
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        footerHintView.setText("查看更多");
        // The footer margin snaps back with no animation.
        setFooterBottomMargin(0);
    }

    // ---------------------------------------------------------------- 下拉 / 上拉

    private int getHeaderVisibleHeight() {
        // The visible height is the layout-params height, not the measured one, so it changes the
        // moment it is set.
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Clamped at 0, so pushing up past the closed header cannot go negative.
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        if (headerAnimator != null) {
            // A running reset animation would fight the finger, so it is stopped first.
            headerAnimator.cancel();
        }
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            // Example: at 3x density the content is 180 px, so a header taller than 180 px shows
            // the release hint.
            headerHintView.setText(getHeaderVisibleHeight() > headerContentHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Holds the list at its top while the header grows under the finger.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // While refreshing, a header at or under content height is left where it is.
        if (pullRefreshing && height <= headerContentHeight) {
            return;
        }
        // Example: refreshing with the header at 250 px and content at 180 px animates 250 to 180;
        // when not refreshing it animates down to 0.
        int target = pullRefreshing ? headerContentHeight : 0;
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(height, target);
        headerAnimator.setDuration(RESET_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerHintView.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerHintView.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        footerHintView.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        // The caller passes a positive delta when the finger moves up, so the margin grows as the
        // user pulls up.
        int margin = getFooterBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footerHintView.setText(margin > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
        }
        setFooterBottomMargin(margin);
    }

    private void startLoadMore() {
        // Stops a second load from starting before stopLoadMore, whether it comes from a pull or a
        // footer click.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerHintView.setText("正在加载...");
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // The list is at the top only when the first child is not scrolled above the top padding;
        // an empty list counts as at the top.
        return first == null || first.getTop() >= getPaddingTop();
    }

    private boolean isAtBottom() {
        // ListView's adapter here includes the header and footer, so the last position is the
        // footer, and this is true only when the footer row is on screen.
        return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
    }

    // ---------------------------------------------------------------- 触摸

    private SwipeMenuLayout rowAt(float x, float y) {
        // The list position counts the header; rows that are not SwipeMenuLayout, such as the
        // header and footer, give null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getRawY();
                touchState = TOUCH_NONE;
                touchRow = rowAt(downX, downY);
                // downX minus the row's left edge turns the point into row coordinates for
                // isInMenu.
                if (openRow != null && (openRow != touchRow || !openRow.isInMenu(downX - openRow.getLeft()))) {
                    // A touch anywhere but on the open menu only closes it.
                    openRow.smoothClose();
                    openRow = null;
                    // Intercepting hands the gesture to onTouchEvent, which consumes it until up
                    // or cancel, so no child sees a click.
                    touchState = TOUCH_SWALLOW;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // The vertical check runs first, and once TOUCH_Y is set the gesture is never
                    // reconsidered as a swipe.
                    if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_Y;
                    } else if (Math.abs(dx) > touchSlop && touchRow != null && touchRow.hasMenu()) {
                        touchState = TOUCH_X;
                        // Intercepting takes the move away from the row's children once it is a
                        // swipe.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallowed gestures end here; up or cancel resets the state for the next gesture.
        if (touchState == TOUCH_SWALLOW) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchState = TOUCH_NONE;
                lastY = -1;
            }
            return true;
        }
        // Reseeds lastY when the gesture arrives without a down, for example after an intercept.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            // A down reaches here when no child took it, so the same setup as in
            // onInterceptTouchEvent is repeated.
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                touchRow = rowAt(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == TOUCH_NONE) {
                    if (Math.abs(dy) > touchSlop) {
                        touchState = TOUCH_Y;
                    } else if (Math.abs(dx) > touchSlop && touchRow != null && touchRow.hasMenu()) {
                        touchState = TOUCH_X;
                    }
                }
                if (touchState == TOUCH_X) {
                    // Stops an enclosing view from taking the horizontal gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Ends the list's own press and pending long-press while the row swipes.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Example: with a 300 px menu already open, moving left by 50 (dx=-50) asks
                    // for 350, which is clamped to 300; moving right by 100 gives 200. A closed
                    // row dragged left by 120 opens 120.
                    touchRow.swipe(-dx + (touchRow == openRow ? touchRow.getMenuWidth() : 0));
                    return true;
                }
                // Raw Y is used because the list's own coordinates shift while it scrolls.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a pull down grows the header; once the header shows, pushing up
                // shrinks it again.
                if (isAtTop() && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (isAtBottom() && enablePullLoad && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastY = -1;
                int state = touchState;
                touchState = TOUCH_NONE;
                if (state == TOUCH_X) {
                    // More than half shown opens the menu: with a 300 px menu, 160 px open snaps
                    // open and 150 px snaps shut.
                    if (touchRow.getOpenWidth() > touchRow.getMenuWidth() / 2) {
                        touchRow.smoothOpen();
                        openRow = touchRow;
                    } else {
                        touchRow.smoothClose();
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    // Ends the list's own gesture without a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // The header is settled on every release that leaves it showing, whether or not a
                // refresh starts.
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        headerHintView.setText("正在加载...");
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // The footer margin is always dropped to 0 on release; a load starts only past 50
                // px.
                if (getFooterBottomMargin() > 0) {
                    if (enablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                break;
            }
            default:
                break;
        }
        // Everything else goes to ListView for scrolling, clicks and long clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * The menu closes after a click unless the listener returns true; with no listener it always
     * closes.
     */
    private void onMenuButtonClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = false;
        if (onMenuItemClickListener != null) {
            keepOpen = onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        if (!keepOpen) {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    // ---------------------------------------------------------------- 接口

    /**
     * 下拉刷新、上拉加载回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 侧滑菜单按钮点击：position 为适配器中的下标，index 为按钮序号；返回 false 时菜单收起
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 滚动监听，可额外收到列表头尾复位时的回调
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    // ---------------------------------------------------------------- 行与适配器

    /**
     * 一行：菜单按钮在右侧底层，内容在上层，左滑内容露出菜单
     */
    private class SwipeMenuLayout extends FrameLayout {

        /**
         * Replaced on rebind when the wrapped adapter returns a different view.
         */
        private View contentView;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * The wrapped adapter's index, which is one less than the list position because of the
         * header.
         */
        private int position;
        /**
         * The sum of the button widths, fixed once the row is built, because the menu never
         * changes after that.
         */
        private int menuWidth;
        private ValueAnimator animator;

        SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            // A list row needs AbsListView layout params.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks count only while the menu is at least partly shown.
                        if (getOpenWidth() > 0) {
                            onMenuButtonClick(SwipeMenuLayout.this, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Added before the content, so it is drawn beneath it and shows only where the content
            // moves aside.
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setContentView(contentView);
        }

        void setContentView(View view) {
            // The adapter often returns the convertView it was given, which is already attached.
            if (view == contentView) {
                return;
            }
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            ViewGroup.LayoutParams source = view.getLayoutParams();
            // A fixed positive height from the item view is kept; otherwise the row wraps its
            // content.
            int height = source != null && source.height > 0 ? source.height : LayoutParams.WRAP_CONTENT;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The menu is as tall as the content, whatever the content's height.
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            int height = contentView.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The width comes from the list and the height from the content.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            // The content always takes the full width; only its translation moves it.
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
            menuView.layout(width - menuWidth, 0, width, menuView.getMeasuredHeight());
        }

        View getContentView() {
            return contentView;
        }

        SwipeMenu getMenu() {
            return menu;
        }

        int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        /**
         * A translation of -120 means 120 px of menu are showing.
         */
        int getOpenWidth() {
            return (int) -contentView.getTranslationX();
        }

        boolean isInMenu(float x) {
            // Example: with a 1080 px row and 300 px open, x from 780 upward falls on the menu.
            return getOpenWidth() > 0 && x >= getWidth() - getOpenWidth();
        }

        void swipe(float distance) {
            if (animator != null) {
                animator.cancel();
            }
            // Clamped between fully closed and exactly the menu width.
            contentView.setTranslationX(-Math.max(0, Math.min(menuWidth, distance)));
        }

        void smoothOpen() {
            animateTo(menuWidth);
        }

        void smoothClose() {
            animateTo(0);
        }

        /**
         * Used on recycle so a reused row never starts in the open state.
         */
        void closeNow() {
            if (animator != null) {
                animator.cancel();
            }
            contentView.setTranslationX(0);
        }

        private void animateTo(int openWidth) {
            if (animator != null) {
                animator.cancel();
            }
            // Starts from the current translation, so a release mid-swipe carries on from where
            // the finger left it.
            animator = ValueAnimator.ofFloat(contentView.getTranslationX(), -openWidth);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentView.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * 把每行包进SwipeMenuLayout，其余都交给原适配器
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            // A recycled row keeps the menu made when it was built, and the creator is not called
            // again. Its old content is offered to the wrapped adapter as convertView.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
                row.closeNow();
                // The open row now shows another item, so it stops counting as open.
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                // Without a creator the menu has no buttons, its width is 0, and the row cannot be
                // swiped.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent), menu);
            }
            // Updated on every bind so menu clicks report the current index.
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data-change notices reach the
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
