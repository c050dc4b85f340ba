/*
 * Loads category-filtered goods lists and full-cut details through the shared BaseRequestModelImpl
 * and reports them to a GoodsCouponListView. getActiveGoodsList sends the request and routes a
 * successful response to ansyData, which maps goods_list and page with Gson. getFullCutDetail maps
 * the full_cut object separately and passes it to the view.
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
import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsCouponListView;

public class GoodsListForCouponPresenterImpl implements GoodsListForCouponPresenter {

    private GoodsCouponListView goodsCouponListView;
    private  BaseRequestModelImpl baseRequestModel;
    /**
     * This list is replaced on every successful parse and never appended to.
     */
    private ArrayList<ActivityGoodsValues> activityGoodsValues;

    public GoodsListForCouponPresenterImpl(GoodsCouponListView goodsCouponListView) {
        this.goodsCouponListView = goodsCouponListView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getActiveGoodsList(int cateType, int cateId, String keyword, String asc_desc, String sortField, int pageSize){
        // cateId goes in the tenth argument slot and cateType in the eleventh, the reverse of
        // their order in this method's signature. The other numeric slots get -1 and both booleans
        // are false.
        baseRequestModel.getGoodsList(-1, keyword, -1, -1, -1, asc_desc, sortField, false,
                false, cateId, cateType, pageSize,
                new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues values) {
                        goodsCouponListView.v_onGetGoodsListFail(values);
                    }

                    @Override
                    public void onSuccess(JSONObject objs) {
                        ansyData(objs);
                    }
                });
    }

    /**
     * A missing goods_list leaves an empty list and a missing page leaves a null Page. A key with
     * the wrong JSON type throws JSONException, and the view then gets a failure with a newly
     * built StatusValues.
     */
    private void ansyData(JSONObject objs){
        activityGoodsValues = new ArrayList<>();
        try {
            if(objs.has("goods_list")){
                JSONArray value = objs.getJSONArray("goods_list");
                activityGoodsValues = new Gson().fromJson(value.toString(), new TypeToken<List<ActivityGoodsValues>>(){}.getType());
            }
            Page mPage = null;
            if(objs.has("page")){
                JSONObject pageObj = objs.getJSONObject("page");
                mPage = new Gson().fromJson(pageObj.toString(),Page.class);
            }

            goodsCouponListView.v_onGetGoodsListSuccess(mPage,activityGoodsValues);

        }  catch (JSONException e) {
            e.printStackTrace();
            StatusValues values = new StatusValues();
            goodsCouponListView.v_onGetGoodsListFail(values);
        }
    }


    @Override
    public void getFullCutDetail(int fullCutId){
        baseRequestModel.getFullCutDetail(fullCutId, new HttpRequestCallBack() {
            // Failures of this request are ignored, so the view gets no callback.
            @Override
            public void onError(StatusValues values) {

            }

            @Override
            public void onSuccess(JSONObject objs) {
                JSONObject fullCut = objs.optJSONObject("full_cut");
                // Without a full_cut object, the handler returns and the view hears nothing.
                if (fullCut == null) {
                    return;
                }
                GoodsActivityValue goodsActivityValue = new Gson().fromJson(fullCut.toString(), GoodsActivityValue.class);
                goodsCouponListView.getFullCutDetailSuccess(goodsActivityValue);
            }
        });
    }
}
