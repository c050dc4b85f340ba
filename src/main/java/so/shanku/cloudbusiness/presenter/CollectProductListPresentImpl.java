/*
 * Loads the user's favourite products page by page and deletes favourites, reporting to a
 * CollectProductView. A list response is parsed entry by entry: each "fav_list" object becomes a
 * CollectProduct, its nested "goods" object is parsed separately into CollectProductValues and
 * attached, and the paging info is parsed from "page". The list and page fields are filled by the
 * callback and then handed to the view together in one success call.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CollectProduct;
import so.shanku.cloudbusiness.values.CollectProductValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CollectProductView;

public class CollectProductListPresentImpl implements CollectProductListPresenter {
    private CollectProductView collectProductView;
    private BaseRequestModelImpl baseRequestModel;
    private ArrayList<CollectProduct> dataList;
    /**
     * Keeps the last parsed page; a response without "page" sends the previous value, or null if
     * none has arrived.
     */
    private Page mPage;

    public CollectProductListPresentImpl(CollectProductView collectProductView) {
        this.collectProductView = collectProductView;
        baseRequestModel = BaseRequestModelImpl.getInstance();

    }

    @Override
    public void getCollectProductList(int page) {
        baseRequestModel.get_CollectProductList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                collectProductView.v_getCollectProductListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A fresh list per response, so a missing "fav_list" gives the view an empty list.
                dataList = new ArrayList<>();
                try {
                    if (jsonObject.has("fav_list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("fav_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject collectOb = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            CollectProduct myCollectValues = gson.fromJson(collectOb.toString(), CollectProduct.class);
                            // The nested goods object is mapped on its own into
                            // CollectProductValues and set on the entry; entries without "goods"
                            // are added as parsed.
                            if (collectOb.has("goods")) {
                                JSONObject goodsObject = collectOb.getJSONObject("goods");
                                CollectProductValues goodsValues = gson.fromJson(goodsObject.toString(), CollectProductValues.class);
                                myCollectValues.setCollectProductValues(goodsValues);
                            }

                            dataList.add(myCollectValues);
                        }
                    }
                    if (jsonObject.has("page")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("page");
                        Gson pageGson = new Gson();
                        mPage = pageGson.fromJson(jsonObject2.toString(), Page.class);
                    }

                    collectProductView.v_getCollectProductListSuccess(dataList, mPage);

                } catch (Exception e) {
                    // If an entry fails to parse, the error is only logged, the view gets no
                    // callback, and dataList keeps just the entries before it.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteCollectProduct(int id) {
        baseRequestModel.deleteCollectProduct(id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                // Delete failures go to the same fail callback that list loading uses.
                collectProductView.v_getCollectProductListFail(statusValues);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response body is not read; the view is only told that the delete finished.
                collectProductView.v_deleteCollectProductSuccess();
            }
        });
    }
}
