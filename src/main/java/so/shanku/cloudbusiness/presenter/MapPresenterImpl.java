/*
 * Requests the shops for a position and city code and places them on the map view. A failure is
 * only shown as a toast of the error message, so the view gets no failure callback; a successful
 * reply's shop_list array is parsed by Gson into ShopListBean items and passed to addShopOnMap.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopMapView;

public class MapPresenterImpl implements MapPresenter {

    public ShopMapView view;

    private BaseRequestModelImpl model;

    public MapPresenterImpl(ShopMapView v) {
        this.view = v;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopList(String lat, String lng, String cityCode) {

        model.getShopList(lat, lng, cityCode, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues connectError) {
                ToastUtils.toastText(connectError.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getJSONArray throws when shop_list is missing, so such a reply is only
                    // printed and addShopOnMap is not called.
                    JSONArray jsonArray = jsonObject.getJSONArray("shop_list");
                    Gson gson = new Gson();
                    List<ShopListBean> shopList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<ShopListBean>>() {
                            }.getType());
                    view.addShopOnMap(shopList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
