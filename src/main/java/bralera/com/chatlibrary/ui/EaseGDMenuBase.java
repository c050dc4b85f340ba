/*
 * Base LinearLayout that holds the single click listener subclasses call when a grid item is
 * tapped; setGDMenuListener replaces any earlier listener, and passing null stops the calls.
 */
package bralera.com.chatlibrary.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import bralera.com.chatlibrary.bean.EaseExtend;

public class EaseGDMenuBase extends LinearLayout {

    /**
     * Read at click time, so it may be set before or after the menu is filled.
     */
    protected EaseGDMenuListener listener;

    @SuppressLint("NewApi")
    public EaseGDMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EaseGDMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EaseGDMenuListener {

        void onExpressionClicked(EaseExtend extend);

    }


    public EaseGDMenuBase(Context context) {
        super(context);
    }

    public void setGDMenuListener(EaseGDMenuListener listener) {
        this.listener = listener;
    }

}
