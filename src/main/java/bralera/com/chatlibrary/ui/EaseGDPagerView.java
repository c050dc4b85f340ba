/*
 * ViewPager that splits a list of EaseExtend items into pages of rows times columns grid cells.
 * init builds the pages, sets the pager adapter, installs a page-change listener and reports the
 * page count. addGDGroup appends more pages and can raise the maximum page count. Grid clicks and
 * page selections are passed to EaseGDPagerViewListener. The listener must be set before init to
 * receive onPagerViewInited, and addGDGroup needs init first because viewpages stays null until
 * then.
 */
package bralera.com.chatlibrary.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import bralera.com.chatlibrary.R;
import bralera.com.chatlibrary.adapter.EaseGridAdapter;
import bralera.com.chatlibrary.adapter.EmojiconPagerAdapter;
import bralera.com.chatlibrary.bean.EaseExtend;

public class EaseGDPagerView extends ViewPager{

    private List<View> viewpages;

    private List<EaseExtend> totalEmojiconList=new ArrayList<>();

    private EaseGDPagerViewListener pagerViewListener;

    private PagerAdapter pagerAdapter;

    /**
     * Starts at 0 and is updated on every selection so that the next callback can report the old
     * position.
     */
    private int previousPagerPosition;

    /**
     * Largest page count seen across init and every addGDGroup call.
     */
    private int maxPageCount;

    private int firstGroupPageSize;

    /**
     * With the default four columns, each page holds 2 × 4 = 8 items.
     */
    private int bigEmojiconRows=2;

    private int bigEmojiconColumns=4;

    public interface EaseGDPagerViewListener {

        void onPagerViewInited(int emojiconGroupCount, int firstGroupEmojiconPageCount);

        void onGroupMaxPageSizeChanged(int maxPageSize);

        void onGroupInnerPagePostionChanged(int oldPosition, int newPosition);

        void onGroupPagePostionChangedTo(int position);

        void onGroupPositionChanged(int curGroupId, int curPagerCount);

        void onExpressionClicked(EaseExtend emojicon);

    }

    private Context context;

    public EaseGDPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public EaseGDPagerView(Context context) {
        this(context, null);
    }

    public void init(List<EaseExtend> emojiconGroupList,int column) {
        if (emojiconGroupList == null) {
            throw new RuntimeException("emojiconGroupList is null");
        }
        // Must be set before getGroupGridViews runs, because the page size is derived from it.
        this.bigEmojiconColumns=column;

        viewpages = new ArrayList<>();
        totalEmojiconList.addAll(emojiconGroupList);


        List<View> gridviews = getGroupGridViews(emojiconGroupList);
        firstGroupPageSize = gridviews.size();
        // maxPageCount starts at 0, so after a first init it equals that group's page count.
        maxPageCount = Math.max(gridviews.size(), maxPageCount);
        viewpages.addAll(gridviews);

        pagerAdapter = new EmojiconPagerAdapter(viewpages);
        setAdapter(pagerAdapter);
        setOnPageChangeListener(new EmojiPagerChangeListener());

        if (pagerViewListener != null) {
            pagerViewListener.onPagerViewInited(maxPageCount, firstGroupPageSize);
        }
    }

    public void setPagerViewListener(EaseGDPagerViewListener listener) {
        pagerViewListener = listener;
    }

    /**
     * Uses ceiling division for the page count; for example, 10 items at 8 per page give 2 pages,
     * holding items 0–7 and 8–9. An empty list gives no pages, and a column count of 0 makes
     * itemSize 0, so the modulo throws ArithmeticException.
     */
    public List<View> getGroupGridViews(List<EaseExtend> defEmojiconList) {
        int itemSize = bigEmojiconColumns * bigEmojiconRows;

        List<View> views = new ArrayList<>();
        int size = defEmojiconList.size();
        int pageCount = size % itemSize == 0 ? size / itemSize : size / itemSize + 1;

        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(context, R.layout.ease_expression_gridview, null);

            final GridView gv = (GridView) view.findViewById(R.id.gridview);
            // A transparent selector hides the default pressed highlight on grid cells.
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gv.setNumColumns(bigEmojiconColumns);

            List<EaseExtend> list = new ArrayList<>();

            // Only the last page stops at size, so subList never runs past the end of the list.
            if (i != pageCount - 1) {

                list.addAll(defEmojiconList.subList(i * itemSize, (i + 1) * itemSize));

            } else {

                list.addAll(defEmojiconList.subList(i * itemSize, size));
            }

            // Each page gets its own adapter, so the click position below is local to that page
            // and is resolved through that page's adapter.
            final EaseGridAdapter gridAdapter = new EaseGridAdapter(context, 1, list);
            gv.setAdapter(gridAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EaseExtend emojicon = (EaseExtend) gridAdapter.getItem(position);
                    if (pagerViewListener != null) {
                        pagerViewListener.onExpressionClicked(emojicon);
                    }
                }

            });

            views.add(view);
        }
        return views;
    }

    private class EmojiPagerChangeListener implements OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // allSize is the page count of the items passed to init. Pages added later by
            // addGDGroup lie at or beyond it, so selecting them is not reported. For example, with
            // 10 items (2 pages) followed by a 3-page group, positions 2–4 are not reported.
            int allSize=getPageSize(totalEmojiconList);
            if (0+allSize > position) {
                if (pagerViewListener != null) {
                    pagerViewListener.onGroupInnerPagePostionChanged(previousPagerPosition+0, position+0);
                }
            }
            // Stored even when nothing is reported, so the next reported old position is still
            // correct.
            previousPagerPosition = position;
        }
    }

    /**
     * Adds the grid pages of another group, refreshing the adapter if requested.
     */
    public void addGDGroup(List<EaseExtend> groupEmojiconList,boolean refresh) {

        // Page count for the new group, computed with the current column count.
        int curMaxPageSize = getPageSize(groupEmojiconList);

        if (curMaxPageSize > maxPageCount) {
            maxPageCount = curMaxPageSize;

            // The change is only announced once init has created the adapter.
            if (pagerViewListener != null && pagerAdapter !=null) {
                pagerViewListener.onGroupMaxPageSizeChanged(maxPageCount);
            }
        }

        // The new pages are appended after the existing ones; without refresh, the adapter does
        // not see them until notifyDataSetChanged is called.
        viewpages.addAll(getGroupGridViews(groupEmojiconList));
        if(pagerAdapter!=null&&refresh) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same ceiling division as getGroupGridViews: 16 items at 8 per page give 2 pages, and 17 give
     * 3.
     */
    private int getPageSize(List<EaseExtend> groupEmojiconlist) {

        int itemSize=bigEmojiconColumns*bigEmojiconRows;

        int curMaxPageSize= groupEmojiconlist.size() % itemSize == 0 ? groupEmojiconlist.size()/ itemSize :
                groupEmojiconlist.size()/itemSize+1;

        return curMaxPageSize;
    }

}
