/*
 * Loads a shop page from two independent requests, shop info and one page of its goods. Gson
 * parses each JSON answer into fields that both callbacks share, and getSuccess hands them to the
 * view together. A failed or unparsable load makes the view finish the page. Collecting or
 * uncollecting the shop and collecting a good are one-shot requests: their errors are shown as a
 * toast and their success is reported to the view.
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
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShopDetailValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopView2;

/**
 * shop Presenter的实现
 *
 */
public class ShopPresenterImpl2 implements ShopPresenter2 {
    private ShopView2                 view;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Null until the shop info answer is parsed; reset by each getShopDetail call.
     */
    private ShopDetailValues     shopDetailValues;
    /**
     * Null means the goods answer has not arrived yet; an empty list means it arrived with no
     * goods.
     */
    private List<GoodsValues>    mGoodList;
    /**
     * Not cleared by getShopDetail and kept when a goods answer has no "page" key, so it may be
     * null or hold an earlier answer's paging.
     */
    Page                   page = null;

    public ShopPresenterImpl2(ShopView2 view) {
        this.view = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getShopDetail(int shopId) {
        // This call and getGoods can finish in either order. getSuccess waits for both before
        // filling the page.
        // A reload forgets both earlier answers, so the page is filled once, with the new ones.
        shopDetailValues = null;
        mGoodList = null;
        baseRequestModel.get_Shop_Info(shopId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    Gson g = new Gson();
                    // The whole response object is parsed as the shop detail; a parse failure
                    // lands in the catch and finishes the page.
                    shopDetailValues = g.fromJson(object.toString(), ShopDetailValues.class);
                    getSuccess();
                } catch (Exception e) {
                    view.finishPage();
                }
            }
        });
    }

    /**
     * 商家详情中的商品列表
     * @param shopId
     */
    @Override
    public void getGoods(int shopId,int pg) {
        // Only the shop id and page number vary; every other argument is passed as -1, an empty
        // string or false.
        baseRequestModel.getGoodsList(-1, "", -1, shopId, -1, "", "", false, false, -1, -1, pg, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.finishPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Created before any parsing, so an answer without "goods_list" still counts
                    // as arrived, with an empty list.
                    mGoodList = new ArrayList<>();
                    Gson g = new Gson();
                    if (jsonObject.has("goods_list")) {
                        JSONArray goodList = jsonObject.getJSONArray("goods_list");
                        List<GoodsValues> list = g.fromJson(goodList.toString(), new TypeToken<List<GoodsValues>>() {
                        }.getType());
                        // Gson can yield null here, so only a non-null result is copied.
                        if (list != null) {
                            mGoodList.addAll(list);
                        }
                    }

                    if (jsonObject.has("page")) {
                        JSONObject pagejson = jsonObject.getJSONObject("page");
                        page = g.fromJson(pagejson.toString(), Page.class);
                    }
                    // After the first fill, shopDetailValues stays set, so each later goods load
                    // calls fillPage again with just that page's goods.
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
                // Failures show the server's error message instead of calling the view.
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.collectSuccess();
            }
        });
    }

    @Override
    public void unCollectShop(int shopId) {
        baseRequestModel.deleteCollectShop(shopId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.delCollectSuccess();
            }
        });
    }

    @Override
    public void collectionGoods(int goodId) {
        baseRequestModel.get_AddCollection(String.valueOf(goodId), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                ToastUtils.toastText(statusValues.getError_message());
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A collected good reports through the same collectSuccess callback as a collected
                // shop.
                view.collectSuccess();
            }
        });
    }


    private void getSuccess() {
        // Both details and goods must be present; page is passed as it stands, possibly null.
        if (shopDetailValues != null && mGoodList != null) {
            view.fillPage(shopDetailValues, mGoodList, page);
        }
    }
}
