/*
 * Loads the same shop category list as the category presenter but reports to ShopSortView, whose
 * failure callback carries the request status. A response without category_list gives an empty
 * list. A parse failure is only printed, and neither view callback runs in that case.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.ShopCategoryValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopSortView;

public class ShopSortPresenterImpl implements ShopSortPresenter {

    private ShopSortView shopSortView;
    private BaseRequestModelImpl baseRequestModel;

    public ShopSortPresenterImpl(ShopSortView shopSortView) {
        this.shopSortView = shopSortView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopData(String site_id) {
        baseRequestModel.get_Shop_Category(site_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                // Failure passes the request status on, rather than an empty list.
                shopSortView.getShopSortFial(values);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    ArrayList<ShopCategoryValues> list = new ArrayList<>();
                    if (jsonObject.has("category_list")) { //商铺分类列表
                        JSONArray jsonArray = jsonObject.getJSONArray("category_list");
                        // The cast holds because Gson builds an ArrayList for a List target type.
                        list = (ArrayList<ShopCategoryValues>) new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<List<ShopCategoryValues>>() {
                                }.getType());
                    }
                    shopSortView.getShopSortSuccess(list);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
