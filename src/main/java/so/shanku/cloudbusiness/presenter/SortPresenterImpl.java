/*
 * Builds a three-level category tree from the sub_tree_cate array and hands it to SortView. Each
 * top-level entry becomes a SortPrimary, its menu entries become SortSecond items, and their own
 * menu entries become SortProduct items. Every node is parsed by Gson from its raw JSON object and
 * then attached to its parent with a setter. The three list fields serve as working lists that are
 * replaced as the loops advance. A failed request passes its status to the same setSort method.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.SortProduct;
import so.shanku.cloudbusiness.values.SortSecond;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SortView;

public class SortPresenterImpl implements SortPresenter {
    private SortView sortView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Holds the top level of the last parsed tree. It is recreated for each response, so repeated
     * calls do not duplicate entries.
     */
    private ArrayList<SortPrimary> dataList = new ArrayList<SortPrimary>();

    private ArrayList<SortSecond> sortSecondDataList = new ArrayList<SortSecond>();
    private ArrayList<SortProduct> sortProductDataList = new ArrayList<>();

    public SortPresenterImpl(SortView sortView) {
        this.sortView = sortView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getSortPage() {
        baseRequestModel.get_SortList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A response without sub_tree_cate reaches no view callback.
                if (jsonObject.has("sub_tree_cate")) {
                    try {
                        dataList = new ArrayList<SortPrimary>();
                        JSONArray array = jsonObject.getJSONArray("sub_tree_cate");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objectFirst = array.getJSONObject(i);
                            SortPrimary sortPrimary = new Gson().fromJson(objectFirst.toString(), SortPrimary.class);
                            // A new second-level list for each primary entry, so every primary
                            // owns its own list instead of sharing one.
                            sortSecondDataList = new ArrayList<SortSecond>();
                            // For primaries whose menu is absent or empty, the setter below is
                            // skipped, so no second-level list is assigned here. Example: two
                            // primaries with 3 and 0 menu items give a dataList of 2, and only the
                            // first gets a 3-item list.
                            if (objectFirst.has("menu") && objectFirst.getJSONArray("menu").length() > 0) {
                                JSONArray menu = objectFirst.getJSONArray("menu");
                                for (int j = 0; j < menu.length(); j++) {
                                    JSONObject objectSecond = menu.getJSONObject(j);
                                    SortSecond sortSecond = new Gson().fromJson(objectSecond.toString(), SortSecond.class);
                                    sortSecondDataList.add(sortSecond);
                                    // Reset for each second-level item, so every SortSecond gets
                                    // its own product list. An item without products has no list
                                    // assigned by this code.
                                    sortProductDataList = new ArrayList<>();
                                    if (objectSecond.has("menu") && objectSecond.getJSONArray("menu").length() > 0) {
                                        JSONArray menu1 = objectSecond.getJSONArray("menu");
                                        for (int k = 0; k < menu1.length(); k++) {
                                            JSONObject objectProduct = menu1.getJSONObject(k);
                                            SortProduct sortProduct = new Gson().fromJson(objectProduct.toString(), SortProduct.class);

                                            sortProductDataList.add(sortProduct);
                                        }
                                        sortSecond.setProductsDataList(sortProductDataList);
                                    }
                                }
                                sortPrimary.setSortSecondsDataList(sortSecondDataList);
                            }
                            dataList.add(sortPrimary);
                        }
                        sortView.setSort(dataList);
                    } catch (JSONException e) {
                        // One malformed nested entry stops the whole tree, and the view is not
                        // updated.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(StatusValues values) {
                sortView.setSort(values);
            }
        });
    }
}
