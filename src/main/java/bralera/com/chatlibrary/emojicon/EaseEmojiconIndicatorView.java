/*
 * Draws a centred horizontal row of round dots, each sized from the screen density. init rebuilds
 * all dots, updateIndicator reuses the dots it has and hides the extra ones, and the two selectTo
 * methods recolour them. dotViews is kept in step with the child views, so index i is the dot for
 * page i. Before init or updateIndicator has run, dotViews is empty and both selectTo methods do
 * nothing.
 */
package bralera.com.chatlibrary.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page dots under EaseGDPagerView: init makes the dots, updateIndicator shows as many as
 * the current group has pages, selectTo marks the current page.
 */
public class EaseEmojiconIndicatorView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#666666");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");

    private List<ImageView> dotViews = new ArrayList<>();

    private int dotSize;

    public EaseEmojiconIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 6dp in pixels, e.g. density 3 gives 18px; it sets the dot's width, height and both side
        // margins, so each dot takes up three dot widths across.
        dotSize = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public EaseEmojiconIndicatorView(Context context) {
        this(context, null);
    }

    /** Makes count dots, all showing, the first one selected. */
    public void init(int count) {
        // The children and dotViews are cleared together so the two lists match again once the
        // loop refills them.
        removeAllViews();
        dotViews.clear();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize;
            params.rightMargin = dotSize;
            addView(dot, params);
            dotViews.add(dot);
        }
        selectTo(0);
    }

    /** Shows the first count dots (adding dots if there are fewer) and selects the first. */
    public void updateIndicator(int count) {
        // The row only ever grows here: for a smaller count the existing dots stay and the loop
        // below hides the rest, e.g. 5 dots and count 3 shows dots 0 to 2 and hides 3 and 4.
        if (count > dotViews.size()) {
            init(count);
        }
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setVisibility(i < count ? VISIBLE : GONE);
        }
        selectTo(0);
    }

    /**
     * Every dot gets a new drawable; a position outside 0..size-1 leaves all dots unselected.
     */
    public void selectTo(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            dotViews.get(i).setImageDrawable(dot(i == position));
        }
    }

    /**
     * Only the two named dots change; an out-of-range index is skipped, so an old position of -1
     * simply selects the new one.
     */
    public void selectTo(int oldPosition, int newPosition) {
        if (oldPosition >= 0 && oldPosition < dotViews.size()) {
            dotViews.get(oldPosition).setImageDrawable(dot(false));
        }
        if (newPosition >= 0 && newPosition < dotViews.size()) {
            dotViews.get(newPosition).setImageDrawable(dot(true));
        }
    }

    /**
     * Each call makes a new oval drawable of dotSize, so no two dots share one drawable.
     */
    private GradientDrawable dot(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        drawable.setSize(dotSize, dotSize);
        return drawable;
    }
}
