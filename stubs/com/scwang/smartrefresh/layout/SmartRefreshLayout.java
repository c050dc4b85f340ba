/*
 * Replacement written for this project for SmartRefreshLayout 1.0.3: a layout that holds a header,
 * a content view and a footer (its XML children, found by type; without types a three-child layout
 * is read as header, content, footer). A pull at the top, when the touched content cannot scroll
 * up, refreshes; a pull at the bottom, when it cannot scroll down, loads more. With auto load-more
 * on, reaching the end of the content after a user scroll loads more without a pull.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    private static final int FINISH_DELAY = 300;

    private View mHeader;
    private View mFooter;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullDown;
    /** Set by a touch, cleared when auto load-more fires, so only a user scroll starts it. */
    private boolean mUserScrolled;

    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            animateSpinner(0);
        }
    };

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkAutoLoadmore();
        }
    };
    private RecyclerView mScrollingRecycler;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadmore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> others = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only ClassicsHeader and ClassicsFooter children are recognised as edges by type.
            // SmartRefreshLayout takes any child that implements its RefreshHeader or
            // RefreshFooter interface.
            if (mHeader == null && child instanceof ClassicsHeader) {
                mHeader = child;
            } else if (mFooter == null && child instanceof ClassicsFooter) {
                mFooter = child;
            } else {
                others.add(child);
            }
        }
        if (mHeader == null && mFooter == null && others.size() == 3) {
            mHeader = others.remove(0);
            mFooter = others.remove(1);
        }
        if (!others.isEmpty()) {
            mContent = others.get(0);
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
            addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        measureEdge(mHeader, innerWidth);
        measureEdge(mFooter, innerWidth);
        setMeasuredDimension(width, height);
    }

    private void measureEdge(View edge, int width) {
        if (edge == null) {
            return;
        }
        LayoutParams lp = edge.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        edge.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        View target = findScrollTarget(mContent);
        if (target instanceof RecyclerView) {
            mScrollingRecycler = (RecyclerView) target;
            mScrollingRecycler.addOnScrollListener(mRecyclerScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mScrollingRecycler != null) {
            mScrollingRecycler.removeOnScrollListener(mRecyclerScrollListener);
            mScrollingRecycler = null;
        }
        mHandler.removeCallbacks(mResetRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- settings

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    // ---------------------------------------------------------------- refresh / load-more

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            mState = RefreshState.None;
            notifyEdge(RefreshState.RefreshFinish, success);
            // The finished state shows for a fixed 300 ms before the spinner slides back, and
            // finishLoadmore works the same way. In SmartRefreshLayout, the header's or footer's
            // onFinish returns how long that state should last.
            mHandler.postDelayed(mResetRunnable, FINISH_DELAY);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        if (mState == RefreshState.Loading) {
            mState = RefreshState.None;
            notifyEdge(RefreshState.LoadFinish, success);
            mHandler.postDelayed(mResetRunnable, FINISH_DELAY);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    private void startRefresh(boolean deferListener) {
        stopMotion();
        setState(RefreshState.Refreshing);
        animateSpinner(edgeHeight(mHeader));
        if (mRefreshListener == null) {
            finishRefresh(true);
        } else if (deferListener) {
            // In this stub, autoRefresh enters Refreshing at once and calls the listener on the
            // next main-loop pass, while the header is still sliding in. SmartRefreshLayout first
            // animates a pull of the header and starts refreshing when that pull ends.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == RefreshState.Refreshing) {
                        mRefreshListener.onRefresh(SmartRefreshLayout.this);
                    }
                }
            });
        } else {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        stopMotion();
        setState(RefreshState.Loading);
        animateSpinner(-edgeHeight(mFooter));
        mLoadmoreListener.onLoadmore(this);
    }

    private void checkAutoLoadmore() {
        if (!mUserScrolled || !mEnableAutoLoadmore || !mEnableLoadmore || mLoadmoreListener == null
                || mState != RefreshState.None || mDragging) {
            return;
        }
        View target = findScrollTarget(mContent);
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            mUserScrolled = false;
            startLoadmore();
        }
    }

    private View findScrollTarget(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollingView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setState(RefreshState state) {
        mState = state;
        notifyEdge(state, true);
    }

    private void notifyEdge(RefreshState state, boolean success) {
        switch (state) {
            case PullDownToRefresh:
            case ReleaseToRefresh:
            case Refreshing:
            case RefreshFinish:
                if (mHeader instanceof ClassicsHeader) {
                    ((ClassicsHeader) mHeader).onStateChanged(state, success);
                }
                break;
            case PullToUpLoad:
            case ReleaseToLoad:
            case Loading:
            case LoadFinish:
                if (mFooter instanceof ClassicsFooter) {
                    ((ClassicsFooter) mFooter).onStateChanged(state, success);
                }
                break;
            default:
                break;
        }
    }

    private int edgeHeight(View edge) {
        if (edge == null) {
            return 0;
        }
        int height = edge.getMeasuredHeight();
        return height > 0 ? height : edge.getMinimumHeight();
    }

    // ---------------------------------------------------------------- offset and animation

    private void setSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(spinner);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(spinner);
        }
    }

    private void stopMotion() {
        mHandler.removeCallbacks(mResetRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void animateSpinner(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mUserScrolled = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pulls are detected only by intercepting touches and hit-testing the content with canScroll.
     * SmartRefreshLayout also acts as a nested-scrolling parent, so a nested-scrolling child such
     * as a RecyclerView can hand the gesture over to it mid-scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    drag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        if (!isEnabled() || mState != RefreshState.None || mContent == null) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !canScroll(mContent, -1, mDownX, mDownY)) {
            mPullDown = true;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < 0 && mEnableLoadmore && mLoadmoreListener != null && !canScroll(mContent, 1, mDownX, mDownY)) {
            mPullDown = false;
            mDragStartY = mDownY - mTouchSlop;
        } else {
            return false;
        }
        mDragging = true;
        stopMotion();
        setState(mPullDown ? RefreshState.PullDownToRefresh : RefreshState.PullToUpLoad);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void drag(float y) {
        // The offset is half the finger travel past the slop point. It grows linearly and is
        // capped at this layout's height, whereas SmartRefreshLayout damps the pull so the offset
        // grows ever more slowly beyond the header height.
        int offset = (int) ((y - mDragStartY) * DRAG_RATE);
        int max = Math.max(getHeight(), 1);
        if (mPullDown) {
            setSpinner(Math.min(Math.max(offset, 0), max));
            RefreshState next = mSpinner >= edgeHeight(mHeader) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
            if (next != mState) {
                setState(next);
            }
        } else {
            setSpinner(Math.max(Math.min(offset, 0), -max));
            RefreshState next = -mSpinner >= edgeHeight(mFooter) ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad;
            if (next != mState) {
                setState(next);
            }
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh(false);
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            mState = RefreshState.None;
            animateSpinner(0);
        }
    }

    /** Whether the view under (x, y) (in the coordinates of the view's parent) or a view inside it can scroll. */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        float localX = x - view.getLeft() - view.getTranslationX();
        float localY = y - view.getTop() - view.getTranslationY();
        if (localX < 0 || localY < 0 || localX >= view.getWidth() || localY >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float childX = localX + group.getScrollX();
            float childY = localY + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
