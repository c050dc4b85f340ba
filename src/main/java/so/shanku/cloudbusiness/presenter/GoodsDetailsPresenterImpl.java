/*
 * Builds the goods detail screen from four requests that run in parallel and are merged once all
 * have answered. getGoodsDetails starts the main detail request, the try-out list, the exchange
 * list and a group-buy check. Each callback stores its JSON or error in a shared map under keys 1
 * to 4, then calls asyDetails. asyDetails does nothing until the map holds four entries, then
 * parses everything into one GoodsDetailsValues. Only a failure of the main detail request fails
 * the screen; the other three just leave their part empty. The remaining methods each send one
 * request and forward its outcome to the view.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.CommentUser;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.GavValues;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.GoodsTraceVideoValue;
import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.ShopListBean;
import so.shanku.cloudbusiness.values.SkuValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GoodsDetailsFragmentView;

public class GoodsDetailsPresenterImpl implements GoodsDetailsPresenter {
    private GoodsDetailsFragmentView goodsDetailsFragmentView;
    private BaseRequestModelImpl requestModel;
    /**
     * Try-out, exchange-list and restock-reminder requests go through this second singleton model
     * instead of the base one.
     */
    private ScoreRequestModelImpl scoreRequestModel ;

    public GoodsDetailsPresenterImpl(GoodsDetailsFragmentView goodsDetailsFragmentView) {
        this.goodsDetailsFragmentView = goodsDetailsFragmentView;
        requestModel = BaseRequestModelImpl.getInstance();
        scoreRequestModel = ScoreRequestModelImpl.getInstance();
    }

    @Override
    public void getGoodsDetails(String goodsId, double latitude, double longitude, String gav_ids) {

        // Shared collector for one detail load. Key 1 holds the detail response, 2 the try-out
        // list, 3 the exchange list and 4 the group-buy result. Each value is a JSONObject, a
        // StatusValues, a GroupBuyValue or null. A new map is made on every call, so two loads
        // never mix their results.
        final Map<Integer,Object> mapRecord = new HashMap<>();

        //获取商品详情
        requestModel.get_GoodsDetails(goodsId, latitude, longitude, gav_ids, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                mapRecord.put(1,object);
                asyDetails(mapRecord);
            }

            @Override
            public void onError(StatusValues values) {
                // The error is stored instead of passed on right away, so the merge can still
                // count four answers and then report this failure.
                mapRecord.put(1,values);
                asyDetails(mapRecord);
            }
        });

        //试用中心列表
        scoreRequestModel.getScoreTryOutList(Integer.parseInt(goodsId), -1, 1, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                mapRecord.put(2,object);
                asyDetails(mapRecord);
            }

            @Override
            public void onError(StatusValues values) {
                mapRecord.put(2,values);
                asyDetails(mapRecord);
            }
        });

        //兑换中心列表
        scoreRequestModel.getScoreGoodsList("", "", false, Integer.parseInt(goodsId), new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                mapRecord.put(3,object);
                asyDetails(mapRecord);
            }

            @Override
            public void onError(StatusValues values) {
                mapRecord.put(3,values);
                asyDetails(mapRecord);
            }
        });

        //商品是否在团购活动中
        requestModel.checkGoodsGroupBuy(Integer.parseInt(goodsId), new HttpRequestCallBack() {
            @Override
            public void onSuccess(final JSONObject object) {
                if (object.has("group_buy")){
                    // optJSONObject and optInt return null or 0 when fields are missing, so a
                    // missing id is sent as 0.
                    int id = object.optJSONObject("group_buy").optInt("id");

                    requestModel.getGroupBuyDetail(id, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            try{
                                Gson gson = new Gson();
                                // Key 4 holds the parsed GroupBuyValue. If parsing throws, for
                                // example because group_buy is missing and toString is called on
                                // null, the catch stores null so the merge still gets its fourth
                                // entry.
                                mapRecord.put(4,gson.fromJson(object.optJSONObject("group_buy").toString(), GroupBuyValue.class));
                            }catch (Exception e){
                                mapRecord.put(4,null);
                                Log.i("exception",String.valueOf(e.getMessage()));
                            }
                            asyDetails(mapRecord);
                        }

                        @Override
                        public void onError(StatusValues values) {
                            mapRecord.put(4,values);
                            asyDetails(mapRecord);
                        }
                    });

                }else {
                    // Null is stored on purpose. HashMap counts a null value in size(), so the
                    // merge still reaches four entries when there is no group buy.
                    mapRecord.put(4,null);
                    asyDetails(mapRecord);
                }

            }

            @Override
            public void onError(StatusValues values) {
                // An error here is stored like any other result, but the merge only uses key 4
                // when it holds a GroupBuyValue, so the error only means no group-buy section.
                mapRecord.put(4,values);
                asyDetails(mapRecord);
            }
        });

    }

    @Override
    public void onAddShopCart(String goodsId, String skuId, int salesNumber) {
        // Cart handling is left entirely to GoodsUtils; the view gets no callback from this
        // presenter.
        GoodsUtils.addToCart(goodsId, skuId, salesNumber);
    }

    @Override
    public void onCollection(String goodsId) {
        // Only success reaches the view, with a fixed "added to favourites" message; the error
        // callback below is empty, so a failed request shows nothing.
        requestModel.get_AddCollection(goodsId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                goodsDetailsFragmentView.v_onAddGoodsCollection("收藏成功!");
            }

            @Override
            public void onError(StatusValues values) {

            }
        });
    }

    @Override
    public void onDelCollection(String goodsId) {
        // Same pattern as onCollection: a fixed "favourite removed" message on success and nothing
        // on error.
        requestModel.get_DelCollection(goodsId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                goodsDetailsFragmentView.v_onDelGoodsCollection("已取消收藏!");
            }

            @Override
            public void onError(StatusValues values) {

            }
        });
    }

    @Override
    public synchronized void requireTryOut(final ScoreTryOutValue value, int quantity) {
        scoreRequestModel.requireScoreTryOut(value.getId(), quantity, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                goodsDetailsFragmentView.requireTryOutSuccess(value);
            }

            @Override
            public void onError(StatusValues values) {
                goodsDetailsFragmentView.requireTryOutFailed(values);
            }
        });
    }

    @Override
    public void remindHaveGoods(int goodsId) {
        // The goods id is sent as an int and the view gets a success or failure callback with the
        // error.
        scoreRequestModel.remindHaveGoods(goodsId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                goodsDetailsFragmentView.remindHaveGoodsSuccess();
            }

            @Override
            public void onError(StatusValues values) {
                goodsDetailsFragmentView.remindHaveGoodsFail(values);
            }
        });
    }

    /**
     * Merges the four results collected by getGoodsDetails. It is called after every answer, but
     * only the call that brings the map to four entries does the work. For example, if the
     * group-buy check answers last, the first three calls return at once and the fourth builds and
     * delivers the details.
     */
    private void asyDetails(Map<Integer,Object> map){
        try{

            // Fewer than four entries means a request is still running. Each key is written once
            // per load, so size 4 means all have answered.
            if (map.size()!=4){
                return;
            }

            Object object0 = map.get(1);

            // A main detail failure ends the merge with the error, whatever the other three
            // returned.
            if (object0 instanceof StatusValues){
                goodsDetailsFragmentView.v_onGetDetailsFail(((StatusValues) object0));
                return;
            }

            // Key 1 only ever holds a JSONObject or a StatusValues, and the StatusValues case has
            // returned above, so this cast holds.
            JSONObject object = (JSONObject) object0;

            Gson gson = new Gson();
            // getJSONObject throws JSONException when "goods" is missing. The catch at the end
            // then logs it, and the view gets neither a success nor a failure.
            GoodsDetailsValues detailsValues = gson
                    .fromJson(object.getJSONObject("goods").toString(), GoodsDetailsValues.class);
            JSONArray gav_list = object.optJSONArray("gav_list");
            JSONArray sku_gav_list = object.optJSONArray("sku_gav_list");
            JSONArray sku_list = object.optJSONArray("sku_list");
            JSONArray comment_list = object.optJSONArray("comment_list");
            // Missing or empty lists are skipped, so detailsValues keeps whatever Gson gave those
            // fields from the goods object.
            if (gav_list != null && !gav_list.toString().equals("[]")) {
                List<GavValues> values = gson.fromJson(gav_list.toString(), new TypeToken<List<GavValues>>() {
                }.getType());
                // Gson builds an ArrayList for a List target by default, which is what makes this
                // cast succeed.
                detailsValues.setGav_list((ArrayList<GavValues>) values);
            }
            if (sku_gav_list != null && !sku_gav_list.toString().equals("[]")) {
                List<GavValues> values = gson.fromJson(sku_gav_list.toString(), new TypeToken<List<GavValues>>() {
                }.getType());
                detailsValues.setSku_gav_list(values);
            }
            if (sku_list != null && !sku_list.toString().equals("[]")) {
                List<SkuValues> values = gson.fromJson(sku_list.toString(), new TypeToken<List<SkuValues>>() {
                }.getType());
                detailsValues.setSku_list(values);
            }
            ArrayList<CommentValue> commentValues_list = new ArrayList();

            if (comment_list != null && !comment_list.toString().equals("[]")) {
                // A comment entry is kept only when it has a "comment" object that itself has a
                // "user" object; other entries are silently dropped.
                for (int i = 0; i < comment_list.length(); i++) {
                    JSONObject comments_obj = comment_list.getJSONObject(i);
                    if (comments_obj.has("comment")){
                        if(!TextUtils.isEmpty(comments_obj.getJSONObject("comment").toString())){
                            JSONObject comment_obj = comments_obj.getJSONObject("comment");
                            if (comment_obj.has("user")){
                                // The comment and its user are parsed separately and the user is
                                // then set explicitly, overriding whatever Gson put in that field.
                                CommentValue commentValue = gson.fromJson(comment_obj.toString(), CommentValue.class);
                                JSONObject userObj = comment_obj.getJSONObject("user");
                                CommentUser user = gson.fromJson(userObj.toString(), CommentUser.class);
                                commentValue.setUser(user);

                                // "append" and "replay" are optional; each is attached only when
                                // its key is present.
                                if(comments_obj.has("append")) {
                                    if(!TextUtils.isEmpty(comments_obj.getJSONObject("append").toString())){
                                        JSONObject appendObj = comments_obj.getJSONObject("append");
                                        CommentValue.CommentAppendOrReplayValues appendOrReplayValues = gson.fromJson(appendObj.toString(), CommentValue.CommentAppendOrReplayValues.class);
                                        commentValue.setAppend(appendOrReplayValues);
                                    }

                                }
                                if(comments_obj.has("replay")) {
                                    if(!TextUtils.isEmpty(comments_obj.getJSONObject("replay").toString())) {
                                        JSONObject replayObj = comments_obj.getJSONObject("replay");
                                        CommentValue.CommentAppendOrReplayValues appendOrReplayValues = gson.fromJson(replayObj.toString(), CommentValue.CommentAppendOrReplayValues.class);
                                        commentValue.setReplay(appendOrReplayValues);
                                    }
                                }
                                commentValues_list.add(commentValue);
                            }
                        }

                    }
                }

                // The list is set whenever the array was non-empty, even if every entry was
                // dropped, leaving an empty list.
                detailsValues.setComment_list(commentValues_list);

            }
            // detail_url, trace_video and pick_up_shop_list are each copied only when their key is
            // present.
            if (object.has("detail_url")){
                String detailUrl = object.getString("detail_url");
                detailsValues.setDetail_url(detailUrl);
            }

            if (object.has("trace_video")) {
                String traceVideoStr = object.getJSONObject("trace_video").toString();
                GoodsTraceVideoValue goodsTraceVideoValue = gson.fromJson(traceVideoStr, GoodsTraceVideoValue.class);
                detailsValues.setTrace_video(goodsTraceVideoValue);
            }

            if (object.has("pick_up_shop_list")){
                String shopArr = object.optJSONArray("pick_up_shop_list").toString();
                List<ShopListBean> shopList = gson.fromJson(shopArr,new TypeToken<List<ShopListBean>>(){}.getType());
                detailsValues.setPick_up_shop_list(shopList);
            }

            //获取试用中心列表返回值
            Object object1 = map.get(2);
            ScoreTryOutValue tryOutValue = null;
            // A failed try-out request is treated as no try-out, and only the first list entry is
            // used. A success without score_tryout_list is also treated as no try-out.
            if (!(object1 instanceof StatusValues) && ((JSONObject) object1).optJSONArray("score_tryout_list") != null){
                JSONObject jsonValues = (JSONObject) object1;
                List<ScoreTryOutValue> dataValues = gson.fromJson(jsonValues.optJSONArray("score_tryout_list")
                        .toString(), new TypeToken<List<ScoreTryOutValue>>() {
                }.getType());
                if (dataValues!=null&&dataValues.size()!=0){
                    tryOutValue = dataValues.get(0);
                }
            }
            detailsValues.setScore_tryout_list(tryOutValue);

            //获取兑换中心数据
            Object object2 = map.get(3);
            ScoreGoodsValue scoreGoodsValue = null;
            // Same rules as the try-out list above: an error or a missing score_goods_list gives
            // null, and only the first entry is used.
            if (!(object2 instanceof StatusValues) && ((JSONObject) object2).optJSONArray("score_goods_list") != null){
                JSONObject jsonValues = (JSONObject) object2;
                List<ScoreGoodsValue> dataValues = gson.fromJson(jsonValues.optJSONArray("score_goods_list")
                        .toString(), new TypeToken<List<ScoreGoodsValue>>() {
                }.getType());
                if (dataValues!=null&&dataValues.size()!=0){
                    scoreGoodsValue = dataValues.get(0);
                }
            }
            detailsValues.setScore_goods_list(scoreGoodsValue);

            //团购数据
            Object object3 = map.get(4);
            // Key 4 may hold a GroupBuyValue, null or a StatusValues, and only a GroupBuyValue is
            // applied; the null check is already covered by instanceof.
            if (object3!=null&&object3 instanceof GroupBuyValue){
                detailsValues.setGroupBuyValue((GroupBuyValue) object3);
            }

            // Delivered only when the main details parsed, with the try-out, exchange and
            // group-buy parts filled or left null.
            goodsDetailsFragmentView.v_onGetDetailsSuccess(detailsValues);
        }catch (JSONException e){
            // Only JSONException is caught; the view is not told, so the screen gets no callback
            // for this load.
            Log.i("exception",e.toString());
        }
    }

}
