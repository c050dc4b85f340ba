/*
 * Loads the shop category list for a site and hands it to ShopCategoryView. Both outcomes call
 * v_Category: success passes the parsed category_list and failure passes an empty list. The view
 * therefore sees the same empty list for a failed request as for a response without categories.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.ShopCategoryValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopCategoryView;

public class ShopCategoryPresenterImpl implements ShopCategoryPresenter {

    private ShopCategoryView shopCategoryView;
    private BaseRequestModelImpl baseRequestModel;

    public ShopCategoryPresenterImpl(ShopCategoryView shopCategoryView) {
        this.shopCategoryView = shopCategoryView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopData(String site_id) {
        baseRequestModel.get_Shop_Category(site_id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    ArrayList<ShopCategoryValues> list = new ArrayList<>();
                    // Without category_list, the empty list created above is sent, so the argument
                    // is never null.
                    if (jsonObject.has("category_list")) {
                        // The cast holds because Gson creates an ArrayList for a List target type.
                        // Any parse error is only printed, and the view is not called.
                        list = (ArrayList<ShopCategoryValues>) new Gson().fromJson(jsonObject.get("category_list").toString(),
                                new TypeToken<List<ShopCategoryValues>>() {
                                }.getType());
                    }
                    shopCategoryView.v_Category(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(StatusValues values) {
                // An error is reported as an empty category list rather than through a separate
                // failure callback.
                shopCategoryView.v_Category(new ArrayList<ShopCategoryValues>());
            }
        });
    }
}
