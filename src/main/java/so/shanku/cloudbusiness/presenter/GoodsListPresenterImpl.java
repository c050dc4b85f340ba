/*
 * Loads goods lists by category, by keyword or by page number through the shared
 * BaseRequestModelImpl and reports them to a GoodsListView. Each query method sends a request. On
 * success it runs ansyData, and on error it calls v_onGetGoodsListFail, so the view sees one pair
 * of callbacks whatever the query. ansyData maps goods_list to GoodsValues with Gson and keeps the
 * latest page info in a field.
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
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsListView;

public class GoodsListPresenterImpl implements GoodsListPresenter {

    private GoodsListView goodsListView;
    private  BaseRequestModelImpl baseRequestModel;
    private ArrayList<GoodsValues> dataList;
    /**
     * This field is kept across responses. ansyData replaces it only when a response has a page
     * object, so a response without one reports the previous request's Page, or null if no page
     * has arrived yet.
     */
    private Page mPage;

    public GoodsListPresenterImpl(GoodsListView goodsListView) {
        this.goodsListView = goodsListView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGoodsListByCategory(String keywords, final int cateType, int cateId, String asc_desc, String sortField,int pageSize) {
        // keywords fills the second slot, cateId the fourth and cateType the fifth. The remaining
        // numeric slots get -1.
        baseRequestModel.getGoodsList(-1, keywords, -1, cateId, cateType, asc_desc, sortField, false, false, -1,
                -1, pageSize, new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues values) {
                        goodsListView.v_onGetGoodsListFail(values);
                    }

                    @Override
                    public void onSuccess(JSONObject objs) {
                        ansyData(objs);
                    }
                });
    }

    @Override
    public void getGoodsListByCategory(int cateId, String asc_desc, String sortField, int pageSize) {
        // This overload puts cateId in the first slot, unlike the others, and passes an empty
        // keyword.
        baseRequestModel.getGoodsList(cateId, "", -1, -1, -1, asc_desc, sortField, false, false,
                -1, -1, pageSize, new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues values) {
                        goodsListView.v_onGetGoodsListFail(values);
                    }

                    @Override
                    public void onSuccess(JSONObject objs) {
                        ansyData(objs);
                    }
                });
    }

    @Override
    public void getAllGoodsList(int page, int pageSize, String asc_desc, String sortField, int cateId){
        // This uses a separate model call that takes an explicit page number, while the
        // getGoodsList calls here pass only pageSize.
        baseRequestModel.getAllGoodsList(page, pageSize, asc_desc, sortField, cateId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                goodsListView.v_onGetGoodsListFail(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                ansyData(objs);
            }
        });
    }


    @Override
    public void getGoodsListByKeywords(String keyword, String asc_desc, String sortField, int pageSize){
        baseRequestModel.getGoodsList(-1, keyword, -1, -1, -1, asc_desc, sortField, false, false, -1,
                -1, pageSize, new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues values) {
                        goodsListView.v_onGetGoodsListFail(values);
                    }

                    @Override
                    public void onSuccess(JSONObject objs) {
                        ansyData(objs);
                    }
                });
    }

    @Override
    public void getGoodsListByKeywords(String keyword,  int cateId, String asc_desc, String sortField,int pageSize){
        // It matches the keyword-only overload except that cateId fills the fourth slot instead of
        // -1.
        baseRequestModel.getGoodsList(-1, keyword, -1, cateId, -1, asc_desc, sortField, false, false, -1,
                -1, pageSize, new HttpRequestCallBack() {
                    @Override
                    public void onError(StatusValues values) {
                        goodsListView.v_onGetGoodsListFail(values);
                    }

                    @Override
                    public void onSuccess(JSONObject objs) {
                        ansyData(objs);
                    }
                });
    }

    /**
     * dataList is reset first, so a response without goods_list gives the view an empty list,
     * while mPage may carry over from an earlier call. A key present with the wrong JSON type
     * throws JSONException, and the view gets a failure with a newly built StatusValues.
     */
    private void ansyData(JSONObject objs){
        dataList = new ArrayList<>();
        try {
            if(objs.has("goods_list")){
                JSONArray value = objs.getJSONArray("goods_list");
                dataList = new Gson().fromJson(value.toString(), new TypeToken<List<GoodsValues>>(){}.getType());
            }
            if(objs.has("page")){
                JSONObject pageObj = objs.getJSONObject("page");
                mPage = new Gson().fromJson(pageObj.toString(),Page.class);
            }

            goodsListView.v_onGetGoodsListSuccess(dataList, mPage);

        }  catch (JSONException e) {
            e.printStackTrace();
            StatusValues values = new StatusValues();
            goodsListView.v_onGetGoodsListFail(values);
        }
    }
}
