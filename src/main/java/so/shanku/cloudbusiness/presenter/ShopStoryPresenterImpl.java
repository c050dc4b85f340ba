/*
 * Fetches one house record and renders it through ShopStoryView. The house object in the response
 * becomes a HouseInfo. Request failures and parse failures both close the page.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.HouseInfo;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopStoryView;

public class ShopStoryPresenterImpl implements ShopStoryPresenter {

    private ShopStoryView view;
    private BaseRequestModelImpl baseRequestModel;
    private HouseInfo houseInfo; //商铺详情
    /**
     * Package-visible and not set by this class; it is passed to fillPage as it stands.
     */
    Page page = null;

    public ShopStoryPresenterImpl(ShopStoryView view) {
        this.view = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopDetail(int house_id) {
        baseRequestModel.get_House_Info(house_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson();
                    // If the response lacks house, houseInfo keeps its earlier value, which is
                    // null on the first call. getSuccess then renders nothing, and the page is
                    // neither filled nor finished.
                    if (jsonObject.has("house")) {
                        JSONObject house = jsonObject.getJSONObject("house");
                        houseInfo = gson.fromJson(house.toString(), HouseInfo.class);
                    }
                    getSuccess();
                } catch (Exception e) {
                    view.finishPage();
                }
            }
        });
    }

    /**
     * Renders only once a HouseInfo exists, paired with whatever page holds.
     */
    private void getSuccess() {
        if (houseInfo != null) {
            view.fillPage(houseInfo, page);
        }
    }
}
