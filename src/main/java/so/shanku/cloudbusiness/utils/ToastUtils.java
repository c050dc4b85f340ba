package so.shanku.cloudbusiness.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.widget.CustomToast;

/**
 * Shows short messages through one shared Toast, created lazily with the application context and
 * centered. Reusing it makes a new message replace the text on screen instead of queueing behind
 * the last one.
 */
public class ToastUtils {
    public static Toast mStaticToast;

    public static void toastText(String text) {
        // Empty or null text is ignored, so no toast is shown.
        if(TextUtils.isEmpty(text)){
            return;
        }
        if (mStaticToast == null) {
            mStaticToast = Toast.makeText(MyApplication.getInstance(), text, 2000);
            mStaticToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mStaticToast.setText(text);
        mStaticToast.show();
    }

    /**
     * Takes a string resource id. Unlike the String overload, it has no empty check.
     */
    public static void toastText(int text) {
        if (mStaticToast == null) {
            mStaticToast = Toast.makeText(MyApplication.getInstance(), text, 2000);
            mStaticToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mStaticToast.setText(text);
        mStaticToast.show();
    }

    public static void toastText(String text,Drawable drawable) {
        // Builds a new CustomToast with an icon on each call instead of reusing the shared Toast.
        CustomToast.makeText(MyApplication.getInstance(),text,drawable,2000).show();
    }
}
