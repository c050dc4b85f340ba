/*
 * Presents the shopping cart. Each public method sends one request through the shared
 * BaseRequestModelImpl singleton and routes the result to the ShopCartView through an anonymous
 * HttpRequestCallBack. List responses are turned into value objects with Gson, from the
 * shop_cart_list or full_cut_list array, before the view is called. Failures reach v_showMsg,
 * v_calcFailure or getLoseEfficacyDataFail, depending on the request.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.ACache;
import so.shanku.cloudbusiness.values.ShopCartListvValues;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ShopCartView;

public class ShopCartPresenterImpl implements ShopCartPresenter {
    private ShopCartView shopCartView;
    private BaseRequestModelImpl baseRequestModel;
    private String Tag;
    private ACache aCache;

    /**
     * The view field is assigned twice, so the view passed as the second argument is the one every
     * callback uses. The cache field stays null until setaCache is called.
     */
    public ShopCartPresenterImpl(ShopCartView shopCartView, ShopCartView shopCartView2) {
        this.shopCartView = shopCartView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
        this.shopCartView = shopCartView2;
    }


    @Override
    public void onGetShopCartList(String token) {
        baseRequestModel.get_ShopCartList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                shopCartView.v_showMsg(values);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Parsing errors, including a missing shop_cart_list key, are caught and
                    // printed here, so in that case the view gets no callback at all.
                    getShopCartList(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSetGoodsAmount(String token, String goods_id, String amount, String Spec) {
        // Sends the new quantity for one goods entry with its spec. Only failures reach the view,
        // through the same v_calcFailure that price calculation uses.
        baseRequestModel.get_SetGoodsAmount(goods_id,amount,Spec, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                shopCartView.v_calcFailure(values);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        });
    }

    @Override
    public void onDeleteGoods(String token, String goods_ids, String spec_key) {
        baseRequestModel.get_DeleteGoods(goods_ids, spec_key, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                shopCartView.v_showMsg(values);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                shopCartView.v_onDelSuccess();
            }
        });
    }

    @Override
    public void onPostCalc(String goods_list) {
         baseRequestModel.post_Calc(goods_list, new HttpRequestCallBack() {
             @Override
             public void onError(StatusValues values) {
                 shopCartView.v_calcFailure(values);
             }

             @Override
             public void onSuccess(JSONObject jsonObject) {
                 // If full_cut_list is missing or is not an array, getJSONArray throws before
                 // v_calcSuccess, so the view receives neither the success nor the failure
                 // callback.
                 List<ShoppingCartActivityListBean> fullCutList = null;
                 try {
                     fullCutList = new Gson().fromJson(jsonObject.getJSONArray("full_cut_list").toString(),
                             new TypeToken<List<ShoppingCartActivityListBean>>() {
                             }.getType());
                     shopCartView.v_calcSuccess(fullCutList);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         });
    }

    /**
     * Deserializes the shop_cart_list array into ShopCartListvValues items and hands them to
     * v_onGetSuccess. Gson builds an ArrayList for a List target type, which is what lets the cast
     * succeed. A missing key throws a JSONException to the caller.
     */
    public void getShopCartList(JSONObject jsonObject) throws Exception {
        List<ShopCartListvValues> shopcartlist = new ArrayList<ShopCartListvValues>();
        Gson gson = new Gson();
        //跟外层相对应落下shop_cart_list
        shopcartlist = gson.fromJson(jsonObject.getJSONArray("shop_cart_list").toString(),new TypeToken<List<ShopCartListvValues>>() {}.getType());
        shopCartView.v_onGetSuccess((ArrayList<ShopCartListvValues>) shopcartlist);
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public ACache getaCache() {
        return aCache;
    }

    public void setaCache(ACache aCache) {
        this.aCache = aCache;
    }

    /**
     * 获取失效的商品的列表
     */
    @Override
    public void getInvalidList() {
        // Fetches cart entries that are no longer valid. The response is read with the same
        // shop_cart_list layout as the normal cart list.
        baseRequestModel.getInvalidList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {

                shopCartView.getLoseEfficacyDataFail(values);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                List<ShopCartListvValues> shopcartlist = null ;
                Gson gson = new Gson();
                //跟外层相对应落下shop_cart_list
                try {
                    shopcartlist = gson.fromJson(jsonObject.getJSONArray("shop_cart_list").toString(),new TypeToken<List<ShopCartListvValues>>() {}.getType());
                } catch (JSONException e) {
                    // When the key is missing, the exception is only printed and the view below
                    // still receives a null list, so getLoseEfficacyDataSuccess must handle null.
                    e.printStackTrace();
                }
                shopCartView.getLoseEfficacyDataSuccess(shopcartlist);

            }
        });
    }
}
