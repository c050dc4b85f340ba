/*
 * Plain stand-in for the AMap 3D map SDK 6.9 (a renderer with Android-only native code, which
 * cannot run here): the picture of a marker or location dot, kept as its resource id.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
