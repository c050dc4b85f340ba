/*
 * Fetches adverts and activity goods lists through the shared BaseRequestModelImpl and passes the
 * parsed results to a GoodsActivityListView. Each public method starts a request with its own
 * HttpRequestCallBack. Server errors go straight to the matching view failure method. A successful
 * JSON response is unpacked with org.json and mapped to value objects with Gson. Goods lists for
 * all three activity kinds share one parser, ansyData, so they reach the view through the same
 * success and failure callbacks.
 */
package so.shanku.cloudbusiness.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsActivityListView;

public class GoodsListForActivePresenterImpl implements GoodsListForActivePresenter {

    private GoodsActivityListView goodsActivityListView;
    private  BaseRequestModelImpl baseRequestModel;
    /**
     * These lists hold the latest response for each request kind. Each success handler replaces
     * its list instead of appending, so a later response overwrites an earlier one.
     */
    private ArrayList<ActivityGoodsValues> activityGoodsValues;
    private GoodsActivityValue goodsActivityValue;
    private ArrayList<IndexAdValues> adGoodsList;
    private ArrayList<IndexAdValues> bannerDataList;

    public GoodsListForActivePresenterImpl(GoodsActivityListView goodsActivityListView) {
        this.goodsActivityListView = goodsActivityListView;
        // The model comes from getInstance, the same call every presenter in these files uses to
        // get its model.
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAdBannerList(int adType) {
        // This uses the same model call as getAdList. Only the field and the view callbacks
        // differ, so banner results and ad results stay apart even when they use the same adType.
        baseRequestModel.getAdList(adType, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                goodsActivityListView.v_onGetAdBannerListFail(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                bannerDataList = new ArrayList<>();
                try {
                    // When da_list is missing, the view gets neither success nor failure, and
                    // bannerDataList stays the new empty list.
                    if(objs.has("da_list")){
                        JSONArray value = objs.getJSONArray("da_list");
                        // The TypeToken keeps the element type, so Gson builds IndexAdValues
                        // objects instead of generic maps.
                        bannerDataList = new Gson().fromJson(value.toString(), new TypeToken<List<IndexAdValues>>(){}.getType());
                        goodsActivityListView.v_onGetAdBannerListSuccess(bannerDataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A da_list that is not a JSON array makes getJSONArray throw. The view then
                    // gets a newly built StatusValues instead of one from the server.
                    StatusValues values = new StatusValues();
                    goodsActivityListView.v_onGetAdBannerListFail(values);
                }
            }
        });
    }

    @Override
    public void getAdList(int adType) {

        baseRequestModel.getAdList(adType, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                goodsActivityListView.v_onGetAdListFail(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                adGoodsList = new ArrayList<>();
                try {
                    // The same rules as the banner handler apply: a missing da_list reaches
                    // neither view callback, and a non-array da_list ends in v_onGetAdListFail.
                    if(objs.has("da_list")){
                        JSONArray value = objs.getJSONArray("da_list");
                        adGoodsList = new Gson().fromJson(value.toString(), new TypeToken<List<IndexAdValues>>(){}.getType());
                        goodsActivityListView.v_onGetAdListSuccess(adGoodsList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StatusValues values = new StatusValues();
                    goodsActivityListView.v_onGetAdListFail(values);
                }
            }
        });
    }

    @Override
    public void getActiveGoodsList(int goodsId, String keyword, String asc_desc, String sortField, int typeAct, int pageSize){

        // All three branches share this one callback, so every activity kind ends in ansyData or
        // in v_onGetGoodsListFail.
        HttpRequestCallBack callBack = new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                goodsActivityListView.v_onGetGoodsListFail(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                ansyData(objs);
            }
        };

        // typeAct picks the argument pattern. With 1, goodsId fills the eleventh slot. With 2, the
        // first boolean is true. With 3, the second boolean is true. Any other value sends no
        // request, and the view is never called back.
        if(typeAct == 1){//限时抢
            baseRequestModel.getGoodsList(-1, keyword, -1, -1, -1, asc_desc, sortField, false, false, -1, goodsId, pageSize,
                    callBack);

        }else if(typeAct == 2){//满立减
            baseRequestModel.getGoodsList(-1, keyword, -1, -1, -1, asc_desc, sortField, true, false, -1, -1, pageSize,
                    callBack);
        }else if(typeAct == 3){//团购区
            baseRequestModel.getGoodsList(-1, keyword, -1, -1, -1, asc_desc, sortField, false, true, -1, -1, pageSize,
                    callBack);
        }
    }


    @Override
    public void getFullCutDetail(int fullCutId){
        baseRequestModel.getFullCutDetail(fullCutId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                // This request's errors are only logged, and the view gets no failure callback.
                Log.i("ddd", "");
            }

            @Override
            public void onSuccess(JSONObject objs) {
                JSONObject fullCut = objs.optJSONObject("full_cut");
                // A response without a full_cut object ends here and the view hears nothing.
                if (fullCut == null) {
                    return;
                }
                GoodsActivityValue goodsActivityValue = new Gson().fromJson(fullCut.toString(), GoodsActivityValue.class);
                goodsActivityListView.getFullCutDetailSuccess(goodsActivityValue);
            }
        });
    }

    /**
     * Goods-list responses are parsed here. A missing goods_list gives an empty list and a missing
     * page gives a null Page, and both go to the view together. If either key is present with the
     * wrong JSON type, JSONException is thrown and the call becomes a failure.
     */
    private void ansyData(JSONObject objs){
        goodsActivityValue = new GoodsActivityValue();
        activityGoodsValues = new ArrayList<>();
        try {
            if(objs.has( "goods_list")){
                JSONArray value = objs.getJSONArray("goods_list");
                activityGoodsValues = new Gson().fromJson(value.toString(), new TypeToken<List<ActivityGoodsValues>>(){}.getType());
            }
            Page mPage = null;
            if(objs.has("page")){
                JSONObject pageObj = objs.getJSONObject("page");
                mPage = new Gson().fromJson(pageObj.toString(),Page.class);
            }

            goodsActivityListView.v_onGetGoodsListSuccess(mPage,activityGoodsValues);

        }  catch (JSONException e) {
            e.printStackTrace();
            StatusValues values = new StatusValues();
            goodsActivityListView.v_onGetGoodsListFail(values);
        }
    }
}
