/*
 * Static wrappers over android.util.Log that write every message under the one TAG and only while
 * the DEBUG constant is true.
 */
package so.shanku.cloudbusiness.business.cropphoto.utils;

import android.util.Log;

public class Logger {

    public static final boolean DEBUG = true;
    public static final String TAG = "PhotoPicker";

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }


    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * A null throwable logs nothing. A throwable with a null message goes through String.valueOf,
     * so the text null is logged.
     */
    public static void e(Throwable e) {
        if (DEBUG && e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

}
