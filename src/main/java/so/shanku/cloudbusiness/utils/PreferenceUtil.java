/*
 * Opens the private lnUser SharedPreferences once, from the application object, and wraps typed
 * reads and writes. Every getter catches ClassCastException and returns the caller's default.
 * Every putter saves with apply, which updates memory at once and writes to disk in the
 * background.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import so.shanku.cloudbusiness.MyApplication;

/**
 * 用户信息的本地保存（"lnUser"）
 */
public class PreferenceUtil {

    /**
     * Created on the first getInstance call; the synchronized getter ensures only one is made.
     */
    private static PreferenceUtil instance;

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            // Built from the application object, so the singleton holds no reference to an
            // activity.
            instance = new PreferenceUtil(MyApplication.getInstance());
        }
        return instance;
    }

    // A key written with another type (e.g. putInt("gender") read by getString) gives the default.

    public String getString(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putString(String key, String value) {
        // After apply the new value is readable at once, even before the disk write finishes.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
