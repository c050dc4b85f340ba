/*
 * Plain stand-in for the AMap 3D map SDK 6.9 (a renderer with Android-only native code, which
 * cannot run here): a camera move, as a new centre and, if set, a new zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
