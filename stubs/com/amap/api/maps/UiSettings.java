/*
 * Plain stand-in for the AMap 3D map SDK 6.9 (a renderer with Android-only native code, which
 * cannot run here): the map's control settings, kept as plain state.
 */
package com.amap.api.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private int zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_CENTER;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
