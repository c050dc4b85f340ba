/*
 * Describes one shop in a list: its identity, address, service hours and phone, pick-up and
 * nearby-delivery settings as strings, a selection flag, and coordinates stored as text.
 * getLatitude and getLongitude parse those strings. getDistance combines them with the current
 * position from LocationLogic, then computes and formats the straight-line distance anew on every
 * call. The coordinate strings can be written through either the pos_ setters or
 * setLatitude/setLongitude, which write the same two fields.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.text.DecimalFormat;

import so.shanku.cloudbusiness.utils.LocationLogic;

public class ShopListBean implements Serializable {
    /**
     * Latitude as text, parsed by getLatitude; null or empty means 0.
     */
    private String pos_lat;

    public String getPos_lng() {
        return pos_lng;
    }

    public void setPos_lng(String pos_lng) {
        this.pos_lng = pos_lng;
    }

    private String pos_lng;

    public String getPos_lat() {
        return pos_lat;
    }

    public void setPos_lat(String pos_lat) {
        this.pos_lat = pos_lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;



    /**
     * id : 1          店铺id
     * name : 店铺一      店铺名称
     * logo :   店铺logo图标
     * area : 武侯区         所属地区
     */

    private int id;
    private String name;
    private String logo;
    private String area;
    private String address;
    private String service_tel;
    private String service_start_time;
    private String service_end_time;
    /**
     * Distance in meters. getDistance overwrites it on every call, so a value passed to
     * setDistance lasts only until the next getDistance.
     */
    private float distance;
    private String open_pick_up_discount;

    public String getOpen_nearby_deliver() {
        return open_nearby_deliver;
    }

    public void setOpen_nearby_deliver(String open_nearby_deliver) {
        this.open_nearby_deliver = open_nearby_deliver;
    }

    public String getNearby_deliver_order_money() {
        return nearby_deliver_order_money;
    }

    public void setNearby_deliver_order_money(String nearby_deliver_order_money) {
        this.nearby_deliver_order_money = nearby_deliver_order_money;
    }

    public String getNearby_deliver_range_desc() {
        return nearby_deliver_range_desc;
    }

    public void setNearby_deliver_range_desc(String nearby_deliver_range_desc) {
        this.nearby_deliver_range_desc = nearby_deliver_range_desc;
    }

    private String open_nearby_deliver;
    private String nearby_deliver_order_money;
    private String nearby_deliver_range_desc;

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getOpen_pick_up_discount() {
        return open_pick_up_discount;
    }

    public void setOpen_pick_up_discount(String open_pick_up_discount) {
        this.open_pick_up_discount = open_pick_up_discount;
    }

    public String getPick_up_limit_order_money() {
        return pick_up_limit_order_money;
    }

    public void setPick_up_limit_order_money(String pick_up_limit_order_money) {
        this.pick_up_limit_order_money = pick_up_limit_order_money;
    }

    public String getPick_up_discount_money() {
        return pick_up_discount_money;
    }

    public void setPick_up_discount_money(String pick_up_discount_money) {
        this.pick_up_discount_money = pick_up_discount_money;
    }

    private String pick_up_limit_order_money;
    private String pick_up_discount_money;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Null or empty text gives 0. Any other text must parse as a double, or Double.parseDouble
     * throws NumberFormatException.
     */
    public double getLongitude() {
        if(TextUtils.isEmpty(pos_lng)){
            return 0;
        }
        return Double.parseDouble(pos_lng);
    }

    /**
     * Writes pos_lng, the same field that setPos_lng writes.
     */
    public void setLongitude(String longitude) {
        this.pos_lng = longitude;
    }

    /**
     * Same parsing rule as getLongitude, applied to pos_lat.
     */
    public double getLatitude() {
        if(TextUtils.isEmpty(pos_lat)){
            return 0;
        }
        return Double.parseDouble(pos_lat);
    }

    public void setLatitude(String latitude) {
        this.pos_lat = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Null becomes an empty string, so callers can join the start and end hours without a null
     * check; getService_end_time does the same.
     */
    public String getService_start_time() {
        return service_start_time == null ? "" : service_start_time;
    }

    public void setService_start_time(String service_start_time) {
        this.service_start_time = service_start_time;
    }

    public String getService_end_time() {
        return service_end_time == null ? "" : service_end_time;
    }

    public void setService_end_time(String service_end_time) {
        this.service_end_time = service_end_time;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    /**
     * Measures from this shop to the position held by LocationLogic with
     * AMapUtils.calculateLineDistance, which returns meters, and stores the result in distance. A
     * missing shop coordinate parses as 0, so the distance is then measured from latitude or
     * longitude 0.
     */
    public String getDistance() {
        LocationLogic locationLogic = LocationLogic.getInstance();
        this.distance = AMapUtils.calculateLineDistance(new LatLng(getLatitude(), getLongitude()), new LatLng(locationLogic.getLatitude(), locationLogic.getLongitude()));
        DecimalFormat decimalFormat;
        // Below 1000 m the value is rounded to whole meters, so 456.7 gives 457m. From 1000 m on
        // it is shown in kilometers with two decimals, so 2500 gives 2.50km.
        if(distance < 1000){
            decimalFormat = new DecimalFormat("0");
            return decimalFormat.format(this.distance) + "m";
        }else {
            decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(this.distance/1000) + "km";
        }
    }
}
