/*
 * Plain stand-in for NaviLatLng of the AMap navigation SDK (a native navigation engine, which
 * cannot run here): a latitude/longitude pair.
 */
package com.amap.api.navi.model;

public class NaviLatLng {

    private double latitude;
    private double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
