/*
 * Plain stand-in for the AMap 3D map SDK 6.9 (a renderer with Android-only native code, which
 * cannot run here): a marker animation, kept as its duration.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
