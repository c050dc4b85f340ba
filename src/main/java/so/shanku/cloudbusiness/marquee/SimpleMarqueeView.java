/*
 * Vertical ticker built on ViewFlipper. setMarqueeFactory replaces the children with the factory's
 * TextViews, and a click on a child maps its index back to the factory's data. Flipping runs every
 * 3000 ms with a 500 ms slide: the new item enters from one height below and the old one leaves
 * one height above.
 */
package so.shanku.cloudbusiness.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import so.shanku.cloudbusiness.marquee.util.OnItemClickListener;

/**
 * 走马灯：条目由SimpleMF生成，startFlipping后每隔几秒向上翻一条；点击回调当前条目。
 */
public class SimpleMarqueeView<E> extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private SimpleMF<E> factory;
    private OnItemClickListener<TextView, E> onItemClickListener;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height. The in animation goes from 1 to 0 (from
        // below into place) and the out animation from 0 to -1 (up and away).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置条目工厂，换成它的条目
     */
    public void setMarqueeFactory(SimpleMF<E> factory) {
        this.factory = factory;
        // Flipping is stopped before the children are swapped, so the caller must call
        // startFlipping again afterwards. A null factory throws at getMarqueeViews.
        stopFlipping();
        removeAllViews();
        List<TextView> views = factory.getMarqueeViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final TextView view = views.get(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reads the factory field when the click happens instead of capturing it,
                        // so the item comes from whichever factory is set at that moment.
                        onItemClickListener.onItemClickListener(view, SimpleMarqueeView.this.factory.getData().get(position), position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<TextView, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void startFlipping() {
        // One item has nothing to flip to.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
