/*
 * Process-wide holder for the latest position and area code; the location service writes them and
 * any code can read them.
 */
package so.shanku.cloudbusiness.utils;

/**
 * 当前位置，由 LocationService 更新；没有定位时经纬度为 0、地区码为空
 */
public class LocationLogic {

    private static final LocationLogic instance = new LocationLogic();

    /**
     * Each field is volatile so that writes from the location service, including the geocoding
     * thread, are seen by other threads.
     */
    private volatile double latitude;
    private volatile double longitude;
    private volatile String areaCode;

    public static LocationLogic getInstance() {
        return instance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
