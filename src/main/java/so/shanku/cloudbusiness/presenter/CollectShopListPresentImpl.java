/*
 * Loads the user's favourite shops page by page and deletes them, reporting to a CollectShopView.
 * Each "fav_list" object is mapped to a CollectShop, its nested "shop" object is mapped separately
 * to CollectShopValues and attached, and "page" becomes a Page; the list and page are then passed
 * to the view in one success call. Deletion reports through its own success and fail callbacks.
 */
package so.shanku.cloudbusiness.presenter;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CollectShop;
import so.shanku.cloudbusiness.values.CollectShopValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CollectShopView;

public class CollectShopListPresentImpl implements CollectShopListPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private CollectShopView shopCollectView;
    private ArrayList<CollectShop> dataList;
    /**
     * Last parsed page, reused when a response has no "page"; null until the first one arrives.
     */
    private Page mPage;

    public CollectShopListPresentImpl(CollectShopView shopCollectView, SharedPreferences shared) {
        this.shopCollectView = shopCollectView;

        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopCollectList(int page) {

        baseRequestModel.get_CollectShopList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                shopCollectView.v_getShopCollectListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Recreated per response so items from an earlier page are not carried over; with
                // no "fav_list" the view receives an empty list.
                dataList = new ArrayList<>();

                try {

                    if (jsonObject.has("fav_list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("fav_list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject collectOb = jsonArray.getJSONObject(i);

                            // A new Gson per entry parses both the entry and its nested shop
                            // object.
                            Gson gson = new Gson();
                            CollectShop myCollectValues = gson.fromJson(collectOb.toString(), CollectShop.class);
                            // The nested "shop" object is parsed on its own into CollectShopValues
                            // and attached through the setter; entries without it are added as
                            // parsed.
                            if (collectOb.has("shop")) {
                                JSONObject shopObject = collectOb.getJSONObject("shop");
                                CollectShopValues shopValues = gson.fromJson(shopObject.toString(), CollectShopValues.class);
                                myCollectValues.setShopCollectValues(shopValues);
                            }
                            dataList.add(myCollectValues);
                        }
                    }
                    if (jsonObject.has("page")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("page");
                        Gson pageGson = new Gson();
                        mPage = pageGson.fromJson(jsonObject2.toString(), Page.class);
                    }

                    shopCollectView.v_getShopCollectListSuccess(dataList, mPage);

                } catch (Exception e) {
                    // Any parse error is only logged: the view gets neither success nor fail, and
                    // dataList holds just the entries before the bad one.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteCollectShop(int id) {
        baseRequestModel.deleteCollectShop(id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                shopCollectView.v_deleteShopCollectFail(statusValues);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response body is not read; success only signals that the delete went
                // through.
                shopCollectView.v_deleteShopCollectSuccess();
            }
        });
    }
}
