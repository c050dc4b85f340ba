package so.shanku.cloudbusiness.utils;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log that write every message under the tag "YMM". DEBUG is fixed
 * to true, so each call logs.
 */
public class UtilsLog {

    private static final String TAG = "YMM";
    final static private Boolean DEBUG = true;

    public static void d(String text) {
        if (DEBUG) {
            Log.d(TAG, text);
        }
    }

    public static void i(String text) {
        if (DEBUG) {
            Log.i(TAG, text);
        }
    }

    public static void e(String text) {
        if (DEBUG) {
            Log.e(TAG, text);
        }
    }

    public static void w(String text) {
        if (DEBUG) {
            Log.w(TAG, text);
        }
    }

    /**
     * Logs at the "what a terrible failure" level via Log.wtf.
     */
    public static void f(String text) {
        if (DEBUG) {
            Log.wtf(TAG, text);
        }
    }
}
