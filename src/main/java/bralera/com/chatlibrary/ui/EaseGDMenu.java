/*
 * Compound view that inflates a layout holding a paged grid and a page indicator, and reads the
 * per-page column count from styled attributes. Calling init(List) hands the items to the pager
 * and installs a listener that mirrors pager events onto the indicator. The same listener forwards
 * grid clicks to whatever listener was set on the base class. The views are found while the
 * constructor runs, so init(List) can only be called after construction.
 */
package bralera.com.chatlibrary.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import bralera.com.chatlibrary.R;
import bralera.com.chatlibrary.bean.EaseExtend;
import bralera.com.chatlibrary.emojicon.EaseEmojiconIndicatorView;

public class EaseGDMenu extends EaseGDMenuBase {

    private List<EaseExtend> emojiconGroupList = new ArrayList<EaseExtend>();

    private EaseGDPagerView pagerView;

    private EaseEmojiconIndicatorView indicatorView;

    /**
     * Column count passed to the pager; the default gives four columns.
     */
    private int bigEmojiconColumns;

    private final int defaultBigColumns = 4;

    @TargetApi(11)
    public EaseGDMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public EaseGDMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EaseGDMenu(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ease_widget_gridview, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseEmojiconMenu);
        // The value stored under the bigEmojiconRows attribute is used as the column count,
        // falling back to defaultBigColumns when the attribute is absent or attrs is null.
        bigEmojiconColumns = ta.getInt(R.styleable.EaseEmojiconMenu_bigEmojiconRows, defaultBigColumns);
        // The TypedArray must be recycled once read so it returns to the shared pool.
        ta.recycle();
        pagerView = (EaseGDPagerView) findViewById(R.id.gd_pager_view);
        indicatorView = (EaseEmojiconIndicatorView) findViewById(R.id.indicator_view);
    }

    public void init(List<EaseExtend> groupEmojicons) {
        // A null or empty list returns early without building pages, so the indicator is never
        // initialised.
        if(groupEmojicons==null||groupEmojicons.size()==0){
            return;
        }
        // The listener is set before pagerView.init so that the onPagerViewInited callback fired
        // inside init reaches the indicator.
        pagerView.setPagerViewListener(new EmoGDPagerViewListener());
        pagerView.init(groupEmojicons,bigEmojiconColumns);
    }

    private class EmoGDPagerViewListener implements EaseGDPagerView.EaseGDPagerViewListener {

        @Override
        public void onPagerViewInited(int groupSize, int firstGroupPageSize) {
            // On a first init the pager passes its page count as both arguments, so the indicator
            // gets one dot per page.
            indicatorView.init(groupSize);
            indicatorView.updateIndicator(firstGroupPageSize);
        }

        @Override
        public void onGroupMaxPageSizeChanged(int groupPageSize) {
            indicatorView.updateIndicator(groupPageSize);
        }

        @Override
        public void onGroupPositionChanged(int curGroupId, int curGroupMaxPageSize) {
            indicatorView.updateIndicator(curGroupMaxPageSize);
        }

        @Override
        public void onGroupInnerPagePostionChanged(int oldPosition, int newPosition) {
            indicatorView.selectTo(oldPosition, newPosition);
        }

        @Override
        public void onGroupPagePostionChangedTo(int position) {
            indicatorView.selectTo(position);
        }

        @Override
        public void onExpressionClicked(EaseExtend emojicon) {

            // Clicks are dropped when no listener has been set through setGDMenuListener.
            if (listener != null) {
                listener.onExpressionClicked(emojicon);
            }
        }
    }

}
