/*
 * Sends authenticated score-feature requests to the server and turns each reply into either a
 * success JSONObject or a StatusValues error on an HttpRequestCallBack. getRequest and postRequest
 * are the only two paths to the network: each adds the token header, runs the call through
 * OkHttpUtils with a string callback, and classifies the outcome. Every other method builds a URL
 * with Utils.sortData from a BaseApi endpoint and the token, assembles a JSON body or a query
 * parameter, and hands off to one of those two. All callers share one lazily created instance from
 * getInstance, which holds no per-request state.
 */
package so.shanku.cloudbusiness.score.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.JsonGenericsSerializator;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;

public class ScoreRequestModelImpl implements ScoreRequestModel{
    /**
     * Shared instance created on the first getInstance call; the class has no other fields, so
     * concurrent requests share nothing here but this reference.
     */
    private static ScoreRequestModelImpl mInstance;

    public static ScoreRequestModelImpl getInstance(){
        if (mInstance == null){
            synchronized (ScoreRequestModelImpl.class){
                // Checked again under the lock because two threads may both have seen null at the
                // outer check; only the first to enter creates the instance.
                if (mInstance == null){
                    mInstance = new ScoreRequestModelImpl();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void getRequest(String url, final HttpRequestCallBack callBack) {
        // Issues a GET with the token header and maps three outcomes onto the callback: a
        // transport failure becomes NET_ERROR, a JSON reply without a non-empty error field goes
        // to onSuccess, and anything else ends in onError.
        OkHttpUtils.get()
                .url(url)
                .addHeader("token", Utils.getToken())
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network-level failure: there is no server body to read, so a
                        // StatusValues is built locally with the NET_ERROR code and a fixed
                        // user-facing message.
                        StatusValues statusValues = new StatusValues();
                        statusValues.setError("NET_ERROR");
                        statusValues.setError_message("网络连接异常");
                        callBack.onError(statusValues);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // optString returns an empty string when the key is missing, so both
                            // an absent and an empty error field count as success.
                            String error = obj.optString("error");
                            if (TextUtils.isEmpty(error)){
                                callBack.onSuccess(obj);
                            }else {
                                // A reply carrying an error is deserialised whole into
                                // StatusValues, so the server's own error fields reach the caller
                                // as sent.
                                StatusValues statusValues = new Gson().fromJson(obj.toString(),StatusValues.class);
                                callBack.onError(statusValues);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The body was not a JSON object; the caller receives DATA_ERROR with
                            // a fixed message instead of the raw text.
                            StatusValues statusValues = new StatusValues();
                            statusValues.setError("DATA_ERROR");
                            statusValues.setError_message("解析异常");
                            callBack.onError(statusValues);
                        }
                    }
                });
    }

    @Override
    public void postRequest(String url, String params, final HttpRequestCallBack callBack) {
        // Same outcome mapping as getRequest, but posts params as the raw string body; callers
        // pass either a serialised JSONObject or an empty string.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("token", Utils.getToken())
                .content(params)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StatusValues statusValues = new StatusValues();
                        statusValues.setError("NET_ERROR");
                        statusValues.setError_message("网络连接异常");
                        callBack.onError(statusValues);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String error = obj.optString("error");
                            if (TextUtils.isEmpty(error)){
                                callBack.onSuccess(obj);
                            }else {
                                StatusValues statusValues = new Gson().fromJson(obj.toString(),StatusValues.class);
                                callBack.onError(statusValues);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StatusValues statusValues = new StatusValues();
                            statusValues.setError("DATA_ERROR");
                            statusValues.setError_message("解析异常");
                            callBack.onError(statusValues);
                        }
                    }
                });
    }

    /**
     * 获取积分记录列表
     * @param currentPage
     * @param callBack
     */
    public void getScoreList(int currentPage,HttpRequestCallBack callBack){
        // Unlike the other requests, the page number travels in the URL: page 3 adds the entry
        // page=3 to the list Utils.sortData builds from, and the call goes out as a GET.
        ArrayList<String> paramList = new ArrayList<>();
        paramList.add("page=" + currentPage);
        String url = Utils.sortData(BaseApi.SCORE_LIST,Utils.getToken(),paramList);
        getRequest(url,callBack);
    }

    public void getFutureScoreList(HttpRequestCallBack callBack){
        // No query parameters and an empty POST body; the reply is handed to the callback
        // unchanged.
        String url = Utils.sortData(BaseApi.FUTURE_SCORE_LIST,Utils.getToken(),null);
        postRequest(url,"",callBack);
    }

    public void getScoreGoodsList(String sortName,String sortOrder,boolean isOnlyScore,int goodsId,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            // A positive goodsId switches to a lookup by id: only search_gid is sent, and the sort
            // and score-only arguments are ignored.
            if (goodsId > 0){
                obj.put("search_gid",goodsId);
            }else {
                // Blank sort fields are left out rather than sent empty; for example ("id",
                // "DESC", false, 0) yields
                // {"sort_name":"id","sort_order":"DESC","is_only_score":0}.
                if (!TextUtils.isEmpty(sortName)) obj.put("sort_name",sortName);
                if (!TextUtils.isEmpty(sortOrder)) obj.put("sort_order" ,sortOrder);
                obj.put("is_only_score" ,isOnlyScore ? 1 : 0);
            }
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_GOODS_LIST,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getScoreCouponList(int page,HttpRequestCallBack callBack){
        // The body is an empty JSON object, serialised as {}.
        JSONObject obj = new JSONObject();
        String params = obj.toString();
        String url = Utils.sortData(BaseApi.SCORE_COUPON_LIST,Utils.getToken(),null);
        postRequest(url,params,callBack);
    }

    public void scoreCouponExchange(int id,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            // The coupon to exchange is identified only by its id, sent under the scid key.
            obj.put("scid",id);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_COUPON_EXCHANGE,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getScoreTryOutList(int sort, int status, int currentPage,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            // -1 acts as a no-filter value for both status and sort; for (-1, 2, 1) the body is
            // {"search_status":2,"page":1}, and the sort argument, when present, goes under the
            // search_gid key.
            if (status != -1) {
                obj.put("search_status", status);
            }
            if (sort != -1) {
                obj.put("search_gid", sort);
            }
            // The page is sent on every call, unlike the two optional filters.
            obj.put("page",currentPage);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_TYR_OUT_LIST,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUserScoreTryOutList(int currentPage,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("page",currentPage);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.USER_SCORE_TYR_OUT_LIST,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requireScoreTryOut(int id,int aid,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            // Both ids are sent together as given; setLuckyAddress posts the same id/aid body
            // shape to its own endpoint.
            obj.put("id",id);
            obj.put("aid",aid);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.REQUIRE_SCORE_TRY_OUT,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remindHaveGoods(int gid,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("gid",gid);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.USER_REMIND_HAVE_GOODS,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"id":id} to its endpoint; getScoreTryOutDetail, receiveLucky and getLuckyDeliver send
     * the same body shape to their own endpoints.
     */
    public void getScoreGoodsDetail(int id,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("id",id);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_GOODS_DETAIL,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getScoreTryOutDetail(int id,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("id",id);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_TRY_OUT_DETAIL,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getPrizeList(int currentPage,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            // Paged like the try-out lists: the page number is the only body field.
            obj.put("page",currentPage);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SCORE_PRIZE_LIST,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void receiveLucky(int id,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("id",id);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.RECEIVE_SCORE_LUCKY,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getLuckyDeliver(int id,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("id",id);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.LUCKY_DELIVERY,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setLuckyAddress(int id,int aid,HttpRequestCallBack callBack){
        try {
            JSONObject obj = new JSONObject();
            obj.put("id",id);
            obj.put("aid",aid);
            String params = obj.toString();
            String url = Utils.sortData(BaseApi.SET_LUCKY_ADDRESS,Utils.getToken(),null);
            postRequest(url,params,callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getScoreRule(HttpRequestCallBack callBack){
        // An empty string rather than {} is posted, as in getFutureScoreList.
        String params = "";
        String url = Utils.sortData(BaseApi.SCORE_RULES,Utils.getToken(),null);
        postRequest(url,params,callBack);
    }
}
