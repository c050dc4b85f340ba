/*
 * Forwards the main screen's version, coupon and district requests to the shared request model and
 * routes each reply to the main view. The version reply reaches the view as raw JSON, the district
 * request reports only success or failure, and the coupon reply is unpacked by ansyData into
 * picture and received fields.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.MainView;

public class MainPresenterImpl implements MainPresenter {
    private MainView mainView;
    private BaseRequestModelImpl baseRequestModel ;

    public MainPresenterImpl(MainView mainView) {
        this.mainView = mainView ;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void get_CheckVersion() {

        baseRequestModel.get_CheckVersion(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues connectError) {
                mainView.checkVersionFail(connectError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                mainView.checkVersionSuccess(jsonObject);
            }
        });

    }

    @Override
    public void get_Coupon(final String action) {

        baseRequestModel.get_Coupon(action, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues connectError) {
                mainView.checkCouponFail(connectError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                ansyData(jsonObject, TextUtils.equals("check", action));
            }
        });

    }

    @Override
    public void get_AllCity(String version, int index) {

        baseRequestModel.get_AllCity(version, index, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues connectError) {
                mainView.getAllCityFail(connectError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The reply body is not read; the view only learns that the request succeeded.
                mainView.getAllCitySuccess();
            }
        });

    }

    /**
     * Missing keys keep their defaults: is_received stays -1, pic stays empty with width and
     * height 0. When pic is present, pic_width and pic_height are read with getInt, so a reply
     * lacking either throws, the exception is printed and checkCouponSuccess is not called.
     */
    private void ansyData(JSONObject obj, boolean isCheck) {
        try {
            int is_received = -1;
            if (obj.has("is_received")) {
                is_received = obj.getInt("is_received");
            }
            String pic = "";
            int width = 0;
            int height = 0;
            if (obj.has("pic")) {
                pic = obj.getString("pic");
                width = obj.getInt("pic_width");
                height = obj.getInt("pic_height");
            }
            mainView.checkCouponSuccess(pic, width, height, is_received, isCheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
