/*
 * Plain stand-in for the AMap 3D map SDK 6.9 (a renderer with Android-only native code, which
 * cannot run here): an empty grey area that holds the AMap state object and passes the
 * activity's lifecycle to it (loaded after onCreate, my-location while resumed).
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#E8E8E8"));
        mMap = new AMap(context);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mMap.notifyLoaded();
            }
        });
    }

    public void onResume() {
        mMap.startLocation();
    }

    public void onPause() {
        mMap.stopLocation();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mMap.stopLocation();
    }
}
