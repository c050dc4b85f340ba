/*
 * Builds a centered toast whose custom view, view_custom_toast, shows a drawable icon next to the
 * text. makeText mirrors the Toast.makeText factory style, and show() displays the result.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import so.shanku.cloudbusiness.R;

public class CustomToast {
    private Toast mToast;
    /**
     * @param context
     * @param text    显示的内容
     * @param resId   显示的图标
     */
    public CustomToast(Context context, CharSequence text, Drawable resId, int duration) {
        // The view is inflated without a parent because the Toast, not a layout, hosts it.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        TextView msgTV = (TextView) layout.findViewById(R.id.textview_text);
        ImageView imageView = (ImageView) layout.findViewById(R.id.img);

        imageView.setImageDrawable(resId);
        msgTV.setText(text);

        mToast = new Toast(context);
        // duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        mToast.setDuration(duration);
        mToast.setView(layout);
        // Zero offsets place the toast exactly at the screen center.
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static CustomToast makeText(Context context, CharSequence text, Drawable resId, int duration) {
        return new CustomToast(context, text, resId, duration);
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }
}
