/*
 * Builds the museum page from two requests, house details and a page of goods, and fills the view
 * only once both have arrived. Each success stores its result in a field and calls getSuccess, so
 * the replies may return in either order. Because getShopDetail clears both fields, getGoods must
 * be sent after it, or an early goods result is erased and the page never fills. Load failures
 * call finishPage; collect actions only toast errors.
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
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.MuseumDetailValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.MuseumView;

public class MuseumPresenterImpl implements MuseumPresenter {

    private MuseumView view;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Last page info from a goods reply; it is not cleared on reload, so a reply without page
     * reuses the earlier value, or null before any.
     */
    Page page = null;
    private MuseumDetailValues museumDetailValues;
    /**
     * Replaced by a new list on each goods reply, so a later page overwrites instead of appending.
     */
    private List<GoodsValues> mGoodList;

    public MuseumPresenterImpl(MuseumView view) {
        this.view = view;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopDetail(int houseId) {
        // A reload forgets both earlier answers, so the page is filled once, with the new ones.
        museumDetailValues = null;
        mGoodList = null;

        baseRequestModel.get_House_Info(houseId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    Gson gson = new Gson();
                    // The whole reply maps onto MuseumDetailValues, not a nested key.
                    museumDetailValues = gson.fromJson(jsonObject.toString(), MuseumDetailValues.class);
                    getSuccess();
                } catch (Exception e) {
                    view.finishPage();
                }

            }
        });
    }

    @Override
    public void getGoods(int houseId, int index) {

        // Only the house id and page index are meaningful here; the other arguments are -1, empty
        // strings or false, passed unchanged to the model.
        baseRequestModel.getGoodsList(-1, "", houseId, -1, -1, "", "", false, false, -1, -1, index,
                new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues statusValues) {
                        view.finishPage();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {

                            // The list exists before parsing, so a reply without goods_list still
                            // counts as loaded and fills the page with no goods.
                            mGoodList = new ArrayList<GoodsValues>();
                            Gson gson = new Gson();
                            if (jsonObject.has("goods_list")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("goods_list");
                                List<GoodsValues> goodsList = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<GoodsValues>>() {
                                        }.getType());
                                if (goodsList != null) {
                                    mGoodList.addAll(goodsList);
                                }
                            }

                            if (jsonObject.has("page")) {
                                JSONObject j = jsonObject.getJSONObject("page");
                                page = gson.fromJson(j.toString(), Page.class);
                            }
                            getSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.finishPage();
                        }
                    }
                });
    }

    @Override
    public void collectShop(int shopId) {
        baseRequestModel.get_AddCollectionShop(String.valueOf(shopId), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.collectSuccess();
            }
        });

    }

    @Override
    public void unCollectShop(int collectionId) {
        baseRequestModel.deleteCollectShop(collectionId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.delCollectSuccess();
            }
        });
    }

    @Override
    public void collectionGoods(int goodsId) {
        baseRequestModel.get_AddCollection(String.valueOf(goodsId), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Shares collectSuccess with collectShop, so the callback alone does not tell the
                // view which kind was collected.
                view.collectSuccess();
            }
        });
    }

    // 加载数据成功时回调
    private void getSuccess() {
        // Example: details arrive first while mGoodList is still null, so nothing happens; the
        // goods reply then sets the list and this call fills the page.
        if(museumDetailValues != null && mGoodList != null){
            view.fillPage(museumDetailValues, mGoodList, page);
        }
    }
}
