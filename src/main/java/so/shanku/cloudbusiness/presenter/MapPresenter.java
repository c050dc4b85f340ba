/*
 * Declares a single request for shops near a latitude and longitude within a city code.
 */
package so.shanku.cloudbusiness.presenter;

public interface MapPresenter {

    public void getShopList(String lat, String lng, String cityCode);

}
