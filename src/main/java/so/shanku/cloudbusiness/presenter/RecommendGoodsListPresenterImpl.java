/*
 * Fetches recommended goods for the view by page, in a new and a hot variant, and separately an ad
 * list. Both goods requests use the shared BaseRequestModelImpl and report to the same success and
 * failure callbacks with goods, ads and an optional Page. Only the hot variant fills the ad list
 * from "ad_list", so the new variant always sends an empty one. The ad list request parses
 * "da_list" into IndexAdValues for its own callback.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.AdvertisementBean;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RecommendGoodsListView;

/**
 * RecommendGoodsListPresenterImpl
 * 获取推荐列表数据实现类
 *
 */

public class RecommendGoodsListPresenterImpl implements RecommendGoodsListPresenter {
    private RecommendGoodsListView recommendGoodsListView;
    private BaseRequestModelImpl baseRequestModel;

    public RecommendGoodsListPresenterImpl(RecommendGoodsListView recommendGoodsListView){
        this.recommendGoodsListView = recommendGoodsListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getNewRecommendGoodsList(int curr_page) {
        baseRequestModel.getNewRecommendGoodsList(curr_page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                recommendGoodsListView.v_onGetRecommendGoodsListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // These defaults let a reply without "list" still succeed, with zero goods and
                // zero ads.
                ArrayList<GoodsValues> recommendGoodsLis=new ArrayList<>();
                List<AdvertisementBean> advertisementList=new ArrayList<>();
                try {
                    if(jsonObject.has("list")){
                        JSONArray array= jsonObject.getJSONArray("list");
                        Gson gson=new Gson();
                        // Gson builds the list from the array text; an empty array gives an empty
                        // list.
                        recommendGoodsLis=gson.fromJson(array.toString(),new TypeToken<List<GoodsValues>>() {}.getType());

                    }
                    // Stays null when the reply carries no "page" object, and the view receives
                    // that null.
                    Page page=null;
                    if(jsonObject.has("page")){
                        JSONObject pageJson = jsonObject.getJSONObject("page");
                        Gson gson=new Gson();
                        page=gson.fromJson(pageJson.toString(),Page.class);
                    }
                    // advertisementList is never filled in this method, so it is always empty
                    // here.
                    recommendGoodsListView.v_onGetRecommendGoodsListSuccess(recommendGoodsLis,advertisementList,page);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error yields a fresh StatusValues with no error code or message set.
                    StatusValues statusValues = new StatusValues();
                    recommendGoodsListView.v_onGetRecommendGoodsListFail(statusValues);
                }
            }
        });
    }

    @Override
    public void getHotRecommendGoodsList(int curr_page) {
        baseRequestModel.getHotRecommendGoodsList(curr_page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                recommendGoodsListView.v_onGetRecommendGoodsListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Same parsing as the new list, plus an optional "ad_list" array.
                ArrayList<GoodsValues> recommendGoodsLis=new ArrayList<>();
                List<AdvertisementBean> advertisementList=new ArrayList<>();
                try {
                    if(jsonObject.has("list")){
                        JSONArray array= jsonObject.getJSONArray("list");
                        Gson gson=new Gson();
                        recommendGoodsLis=gson.fromJson(array.toString(),new TypeToken<List<GoodsValues>>() {}.getType());

                    }
                    Page page=null;
                    if(jsonObject.has("page")){
                        JSONObject pageJson = jsonObject.getJSONObject("page");
                        Gson gson=new Gson();
                        page=gson.fromJson(pageJson.toString(),Page.class);
                    }
                    // Without "ad_list" the empty list made above is sent, e.g. goods plus a page
                    // but zero ads.
                    if(jsonObject.has("ad_list")){
                        JSONArray array=jsonObject.getJSONArray("ad_list");
                        Gson gson=new Gson();
                        advertisementList=gson.fromJson(array.toString(),new TypeToken<List<AdvertisementBean>>() {}.getType());
                    }
                    recommendGoodsListView.v_onGetRecommendGoodsListSuccess(recommendGoodsLis,advertisementList,page);
                } catch (JSONException e) {
                    e.printStackTrace();
                    StatusValues statusValues = new StatusValues();
                    recommendGoodsListView.v_onGetRecommendGoodsListFail(statusValues);
                }

            }
        });
    }

    @Override
    public void getAdList(int data) {
       // No view callback runs on failure, nor when "da_list" is absent; the view only hears of
       // success.
       baseRequestModel.getAdList(data, new HttpRequestCallBack() {
           @Override
           public void onError(StatusValues statusValues) {

           }

           @Override
           public void onSuccess(JSONObject jsonObject) {
               if(jsonObject.has("da_list")){
                   JSONArray array=jsonObject.optJSONArray("da_list");
                   Gson gson=new Gson();
                   List<IndexAdValues> adList=gson.fromJson(array.toString(),new TypeToken<List<IndexAdValues>>()
                       {}.getType());
                   recommendGoodsListView.getAdListSuccess(adList);
               }
           }
       });
    }
}
