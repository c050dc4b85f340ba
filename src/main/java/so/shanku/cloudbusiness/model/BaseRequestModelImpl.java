/*
 * Builds and sends every HTTP call the app makes to its backend through one shared instance, and
 * turns each reply into either a JSON success or a StatusValues error for an HttpRequestCallBack.
 * Each endpoint method collects its arguments either as "key=value" strings for Utils.sortData,
 * which also receives the current token and returns the URL, or as a JSON body. It then hands off
 * to getRequest or postRequest. Those two methods send the token as a header, treat a reply whose
 * "error" field is empty or missing as success, and pass a "TOKEN" error to handleTokenFailure.
 * That method schedules a delayed message to mHandler, which wipes the stored login, closes the
 * activities, drops the websocket and opens the login screen, while the isHandleTokenFailure flag
 * keeps only one such logout pending. Methods that carry files upload them first through
 * FilesUploadLogic and post the form only once the upload URIs come back.
 */
package so.shanku.cloudbusiness.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.MyApplication;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.MainActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.utils.JsonGenericsSerializator;
import so.shanku.cloudbusiness.utils.LocationLogic;
import so.shanku.cloudbusiness.utils.PreferenceUtil;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.AppraiseInfoEntity;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.websocket.WsManager;

/**
 * The state held here is per instance: the logout flag, the Handler and the money format. Because
 * getInstance hands out a single instance, all of it is in effect shared by every caller in the
 * process.
 */
public class BaseRequestModelImpl implements BaseRequestModel {

    /**
     * The Message.what value that the delayed logout thread posts and that mHandler's
     * handleMessage checks; handleMessage ignores any other what value.
     */
    private static final int MSG_LOGIN_OUT = 11;

    /**
     * Created lazily by getInstance. Because the constructor is private, every caller works with
     * this one object and therefore with the same isHandleTokenFailure flag and the same Handler.
     */
    private static BaseRequestModelImpl mInstance;

    /**
     * Read and written only inside blocks synchronized on this instance, in handleTokenFailure and
     * in mHandler. While it is true, every TOKEN error returns early from handleTokenFailure, so
     * at most one delayed logout is queued at any time.
     */
    private boolean isHandleTokenFailure = false;

    /**
     * Private, so instances can only come from getInstance.
     */
    private BaseRequestModelImpl() {

    }

    /**
     * Double-checked creation. The outer null test avoids taking the lock once the instance
     * exists, and the inner test, made under the class lock, stops two threads that both saw null
     * from each building their own instance.
     */
    public static BaseRequestModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (BaseRequestModelImpl.class) {
                if (mInstance == null) {
                    mInstance = new BaseRequestModelImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * get请求
     * @param url
     * @param callBack
     */
    @Override
    public void getRequest(String url , final HttpRequestCallBack callBack) {
        // Sends a GET with the current token in a "token" header and takes the reply as a raw
        // String. The URL passed in already carries every query parameter, so nothing more is
        // added to it here.
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("token" , Utils.getToken())
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // When the library reports a failed call, the caller receives a NET_ERROR
                        // StatusValues with a fixed user-facing message. In this GET path the
                        // callback is optional, and a null callBack simply drops the result.
                        if(callBack == null){
                            return;
                        }
                        StatusValues status = new StatusValues();
                        status.setError("NET_ERROR");
                        status.setError_message("服务器开小差了...");
                        callBack.onError(status);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            if(callBack == null){
                                return;
                            }
                            // The body must be a JSON object. A JSON array or non-JSON text throws
                            // JSONException and ends in the DATA_ERROR branch below.
                            JSONObject json = new JSONObject(s);
                            // optString yields "" when "error" is absent, so a reply with no error
                            // key, or with an empty one, counts as success and the whole object is
                            // passed on. For example {"data":{...}} succeeds, while
                            // {"error":"TOKEN",...} takes the error branch.
                            String error = json.optString("error");
                            if (TextUtils.isEmpty(error)) {
                                callBack.onSuccess(json);
                            } else {
                                // A TOKEN error first schedules the forced logout and is then
                                // still reported to the caller. The screen therefore sees the
                                // failure about five seconds before the logout runs, and only if a
                                // logout is not already pending.
                                if (TextUtils.equals(error, "TOKEN")) {
                                    handleTokenFailure();
                                }
                                // The whole error reply is mapped onto StatusValues with Gson, so
                                // values such as error and error_message come directly from the
                                // server's JSON.
                                StatusValues status = new Gson().fromJson(json.toString(), StatusValues.class);
                                callBack.onError(status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached only after the null check above, so callBack is always
                            // non-null here. A reply that is not a JSON object becomes DATA_ERROR
                            // with a fixed parse-failure message.
                            StatusValues status = new StatusValues();
                            status.setError("DATA_ERROR");
                            status.setError_message("解析异常");
                            callBack.onError(status);
                        }
                    }
                });
    }

    /**
     * post请求
     * @param url
     * @param postBody
     * @param callBack
     */
    @Override
    public void postRequest(String url ,String postBody, final HttpRequestCallBack callBack) {
        // Follows the same flow as getRequest but sends postBody as the raw request content.
        // Unlike getRequest, this path calls callBack in every branch without a null check, so
        // callers must pass one.
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("token" , Utils.getToken())
                .content(postBody)
                .build()
                .execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StatusValues status = new StatusValues();
                        status.setError("NET_ERROR");
                        status.setError_message("网络连接异常");
                        callBack.onError(status);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            // Parsing and error mapping match getRequest. An empty or missing
                            // error means success, TOKEN also triggers handleTokenFailure, and
                            // malformed JSON becomes DATA_ERROR.
                            JSONObject json = new JSONObject(s);
                            String error = json.optString("error");
                            if (TextUtils.isEmpty(error)) {
                                callBack.onSuccess(json);
                            } else {
                                if (TextUtils.equals(error, "TOKEN")) {
                                    handleTokenFailure();
                                }
                                StatusValues status = new Gson().fromJson(json.toString(), StatusValues.class);
                                callBack.onError(status);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            StatusValues status = new StatusValues();
                            status.setError("DATA_ERROR");
                            status.setError_message("解析异常");
                            callBack.onError(status);
                        }
                    }
                });
    }

    private void handleTokenFailure() {
        // This runs on the thread that delivers the HTTP callback, so the check of
        // isHandleTokenFailure and the later assignment are done together under this instance's
        // monitor. mHandler clears the flag under the same monitor.
        synchronized (this) {
            if (isHandleTokenFailure) {
                return;
            }
            // Scans the application's tracked activity list for a MainActivity. Without one, the
            // TOKEN error is only reported to the caller, no logout is scheduled and the flag
            // stays false, so a later TOKEN error can still start the logout.
            boolean isExist = false;
            for (Activity ac : MyApplication.getInstance().getList()) {
                if (ac instanceof MainActivity) {
                    isExist = true;
                }
            }
            if(!isExist){
                return;
            }
            // The flag is set here and cleared once the logout Handler has run. Until then,
            // later TOKEN errors on this instance no longer reach the logout Handler.
            isHandleTokenFailure = true;
            // A plain thread sleeps five seconds and then posts MSG_LOGIN_OUT, so the logout
            // itself runs on mHandler's Looper thread and not here. If the sleep is interrupted,
            // the message is posted at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(MSG_LOGIN_OUT);
                }
            }).start();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this singleton. Only MSG_LOGIN_OUT triggers any work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOGIN_OUT) {
                // Clears each stored user field to an empty or zero value, marks the user as
                // logged out and resets the two timing values below. All of this happens before
                // any screen changes, so the login screen opens with no leftover session data.
                Utils.setToken("");
                Utils.setId(0);
                Utils.setInvite_code("");
                Utils.setMobile("");
                Utils.setNickName("");
                Utils.setLoginType("");
                Utils.setGender("0");
                Utils.setHave_password(0);
                Utils.setHave_payment_password(0);
                Utils.setAvatar("");
                Utils.setYun_yue_no("");
                Utils.setIsLogin(false);
                //清除自动登录时间
                Utils.setAfterCurentsTimes(-1);
                //清除登录成功的时间
                Utils.setAfterLogInTime(-1);
                //清除所有的页面
                MyApplication.getInstance().close();
                //断开socket
                WsManager wsManager = WsManager.getmInstance(MyApplication.getInstance());
                // getmInstance may return null. When it does not, the socket's status is set to
                // LOGOUT before disconnect is called, so that status is already in place when the
                // connection drops.
                if (wsManager != null) {
                    wsManager.setStatus(WsManager.WsStatus.LOGOUT);
                    wsManager.disconnect();
                }
                //跳转登录页面
                Intent intent = new Intent();
                // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                // required to start an activity from it. The isNew extra is attached for
                // LoginActivity to read.
                intent.setClass(MyApplication.getInstance(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isNew", true);
                MyApplication.getInstance().startActivity(intent);
                // Cleared last, and under the same monitor used by handleTokenFailure, so TOKEN
                // errors that arrive while this logout sequence runs are still ignored until the
                // login screen has been started.
                synchronized (BaseRequestModelImpl.this) {
                    isHandleTokenFailure = false;
                }

            }
        }
    };

    /**
     * Formats refund amounts with at least one integer digit and exactly two decimals: 12.5
     * becomes "12.50", 3 becomes "3.00" and 0.456 becomes "0.46". Only refundAndReject uses it.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * 获取注册所需的验证码
     * @param mobile
     * @param callBack
     */
    public void get_Register_Sms_Code(String mobile, HttpRequestCallBack callBack) {
            // Sends the mobile number in a JSON body, and the URL gets no query parameters. If
            // building the body or the URL throws, the exception is only printed and callBack is
            // never invoked, a pattern shared by every try/catch wrapper below.
            JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            String url = Utils.sortData(BaseApi.URL_GET_SMS_CODE,Utils.getToken(),null);
            postRequest(url, json.toString(), callBack);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册
     * @param mobile
     * @param password
     * @param code
     * @param nickname
     * @param callBack
     */
    public void post_Register(String mobile, String password, String code, String nickname, String jpushId, HttpRequestCallBack callBack) {
        // All five values, including jpush_id, go into one JSON body posted to the register
        // endpoint. With org.json, putting a null value removes the key rather than sending JSON
        // null.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password", password);
            json.put("nickname", nickname);
            json.put("code", code);
            json.put("jpush_id",jpushId);
            String url = Utils.sortData(BaseApi.URL_REGIST,Utils.getToken(),null);
            postRequest(url,json.toString(), callBack);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 登录
     * @param mobile
     * @param password
     * @param callBack
     */
    public void post_Login(String mobile, String password,String jpushId, HttpRequestCallBack callBack) {
        // Posts mobile, password and jpush_id as JSON. The current token, which logout sets to "",
        // is still passed to Utils.sortData and sent as the header.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile" , mobile);
            json.put("password" , password);
            json.put("jpush_id" , jpushId);
            String url = Utils.sortData(BaseApi.URL_LOGIN,Utils.getToken(),null);
            postRequest(url,json.toString(),callBack);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取密码重置验证码(忘记密码获取)
     * @param mobile
     * @param callBack
     */
    public void get_Forget_Sms_Code(String mobile, HttpRequestCallBack callBack) {
        // Unlike the register code request, this is a GET, and the mobile number travels as a
        // query parameter rather than in a body.
        ArrayList<String> params = new ArrayList<>();
        params.add("mobile=" + mobile);
        String url = Utils.sortData(BaseApi.URL_GET_FORGET_SMS_CODE,Utils.getToken(),params);
        getRequest(url,callBack);
    }

    /**
     * 账户密码重新设置
     * @param mobile
     * @param password
     * @param rePassword
     * @param code
     * @param callBack
     */
    public void post_Reset_Psw(String mobile, String password, String rePassword, String code, HttpRequestCallBack callBack) {
        // password and re_password are both sent exactly as given. This method does not compare
        // them, so a mismatch is left for the server to report through onError.
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
            json.put("password" , password);
            json.put("re_password" , rePassword);
            json.put("code" , code);
            String url = Utils.sortData(BaseApi.URL_RESET_PSW,Utils.getToken(),null);
            postRequest(url,json.toString(),callBack);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取个人中心的信息
     * @param callBack
     */
    public void getMineDetails(HttpRequestCallBack callBack) {
        // Sends no parameters beyond the token, and the reply object is passed whole to
        // callBack.onSuccess.
        String url = Utils.sortData(BaseApi.URL_USER_DETAILS,Utils.getToken(),null);
        getRequest(url,callBack);
    }

    /**
     * 检查新消息
     * @param callBack
     */
    public void checkNewMessage(HttpRequestCallBack callBack) {
        // A parameterless GET; whatever the server sends back, including an error such as TOKEN,
        // takes the common getRequest handling.
        String url = Utils.sortData(BaseApi.URL_CHECK_NEW_MESSAGE,Utils.getToken(),null);
        getRequest(url, callBack);
    }

    /**
     * 获取首页列表
     *
     * @param callBack
     */
    public void get_IndexPage(HttpRequestCallBack callBack) {
        // A parameterless GET for the home page data; the reply is passed to the callback without
        // any reshaping.
        String url = Utils.sortData(BaseApi.URL_INDEX, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取商品详情
     *
     * @param gid
     * @param pos_lng
     * @param pos_lat
     * @param area
     * @param callBack
     */
    public void get_GoodsDetails(String gid, double pos_lng, double pos_lat, String area, HttpRequestCallBack callBack) {
        // id is always sent. Location is added only when neither coordinate equals the -1 sentinel
        // and area is non-empty, so passing -1 for either coordinate or an empty area gives a
        // request without pos_lat, pos_lng and area.
        ArrayList<String> params = new ArrayList<>();
        params.add("id=" + gid);
        if (pos_lng != -1 && pos_lat != -1 && !TextUtils.isEmpty(area)) {
            params.add("pos_lat=" + pos_lat);
            params.add("pos_lng=" + pos_lng);
            params.add("area=" + area);
        }
        String url = Utils.sortData(BaseApi.URL_GOODS_DETAIL, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    public void get_GD_AddShopCart(String gid, String sku_key_name, String amount, HttpRequestCallBack callBack) {
        // Adds to the cart through a GET whose query carries gid, sku_key_name and amount as
        // strings. get_SetGoodsAmount uses the same endpoint and the same three keys.
        ArrayList<String> params = new ArrayList<>();
        params.add("gid=" + gid);
        params.add("sku_key_name=" + sku_key_name);
        params.add("amount=" + amount);
        String url = Utils.sortData(BaseApi.URL_ADD_TO_SHOP_CART, Utils.getToken(), params);
        getRequest(url, callBack);

    }

    /**
     * 添加商品收藏
     *
     * @param gid
     * @param callBack
     */
    public void get_AddCollection(String gid, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // The goods id travels under the key id. The shop variant below uses the same key with a
        // different endpoint.
        params.add("id=" + gid);
        String url = Utils.sortData(BaseApi.URL_ADD_GOODS_COLLECTION, Utils.getToken(), params);
        getRequest(url, callBack);
    }


    /**
     * 添加商家收藏
     *
     * @param shopId
     * @param callBack
     */
    public void get_AddCollectionShop(String shopId, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // Same shape as get_AddCollection, but aimed at the shop-collection endpoint, with the
        // shop id under id.
        params.add("id=" + shopId);
        String url = Utils.sortData(BaseApi.URL_ADD_SHOP_COLLECTION, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 取消商品收藏
     *
     * @param gid
     * @param callBack
     */
    public void get_DelCollection(String gid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Sends the goods id under the key gid to URL_DEL_FAV_GOODS. deleteCollectProduct targets
        // the same endpoint with the key id instead.
        list.add("gid=" + gid);
        String url = Utils.sortData(BaseApi.URL_DEL_FAV_GOODS, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取地址列表
     *
     * @param callBack
     */
    public void get_AddressList(HttpRequestCallBack callBack) {
        // A parameterless GET; the full address list arrives in the success JSON.
        String url = Utils.sortData(BaseApi.URL_GET_ADDRESS_LIST, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 设置地址默认
     * @param id
     * @param callBack
     */
    public void post_SetAddressDefault(int id, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The body is just {"id": id}. If building it throws, no request is sent and the
            // callback is not called.
            object.put("id", id);
            String url = Utils.sortData(BaseApi.URL_SET_DEFAULT_ADDRESS, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除地址
     * @param id
     * @param callBack
     */
    public void post_DeleteAddress(int id, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Same body shape as post_SetAddressDefault but sent to the delete endpoint.
            object.put("id", id);
            String url = Utils.sortData(BaseApi.URL_DELETE_ADDRESS, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品分类
     *
     * @param callBack
     */
    public void get_SortList(HttpRequestCallBack callBack) {
        // A parameterless GET for the category tree.
        String url = Utils.sortData(BaseApi.URL_SORT, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取商家的分类
     *
     * @param sid
     * @param callBack
     */
    public void get_Shop_Category(String sid, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // sid is sent twice: as a query parameter given to Utils.sortData and inside the JSON body
        // of the POST. If putting sid into the JSON fails, the request still goes out, with an
        // empty body object.
        params.add("sid=" + sid);
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.URL_GET_CATEGORY, Utils.getToken(), params);
        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取商家的详情
     *
     * @param sd
     * @param callBack
     */
    public void get_Shop_Info(int sd, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The int shop id is converted to text in the query, e.g. 42 gives "id=42".
        list.add("id=" + sd);
        String url = Utils.sortData(BaseApi.URL_SHOP, Utils.getToken(), list);
        getRequest(url, callBack);

    }

    /**
     * 获取品牌的详情
     * @param id
     * @param callBack
     */
    public void get_House_Info(int id, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Same single id query as get_Shop_Info, sent to URL_HOUSE.
        list.add("id=" + id);
        String url = Utils.sortData(BaseApi.URL_HOUSE, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取商品列表
     *
     * @param category   当前一级分类ID
     * @param page       当前下拉显示第几页
     * @param callBack
     */
    public void getGoodsList(int category, String keywords, int homeId, int sid, int sgcid, String sortName, String sortOrder,
                             boolean isDiscount, boolean isFullCut, int couponId, int fullCutId, int page, HttpRequestCallBack callBack) {
        // -1 marks an unused integer filter and an empty string an unused text filter, and each
        // such value is left out of the query. For example, category 3, keywords "tea cup", page 1
        // and both flags false give category=3, keywords=tea+cup, is_discount=0, is_full_cut=0,
        // page=1, in that order.
        ArrayList<String> params = new ArrayList<>();
        if (category != -1) {
            params.add("category=" + category);
        }
        if (!TextUtils.isEmpty(keywords)) {
            try {
                // keywords is the only value URL-encoded, as UTF-8, so spaces become '+' and
                // non-ASCII text becomes %XX escapes. If the encoding threw, the keyword would
                // simply be left out.
                params.add("keywords=" + URLEncoder.encode(keywords, "utf-8"));
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        if (homeId != -1) {
            params.add("hid=" + homeId);
        }
        if (sid != -1) {
            params.add("sid=" + sid);
        }
        if (sgcid != -1) {
            params.add("sgcid=" + sgcid);
        }
        if (!TextUtils.isEmpty(sortName)) {
            params.add("sort_name=" + sortName);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            params.add("sort_order=" + sortOrder);
        }
        // Both flags are always sent, as 1 or 0, even when false, so the server never has to infer
        // a default for them.
        params.add("is_discount=" + (isDiscount ? 1 : 0));
        params.add("is_full_cut=" + (isFullCut ? 1 : 0));
        if (couponId != -1) {
            params.add("coupon_id=" + couponId);
        }
        if (fullCutId != -1) {
            params.add("full_cut_id=" + fullCutId);
        }
        params.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_GOODS_LIST, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取全部商品
     *
     * @param category
     * @param callBack
     */
    public void getAllGoodsList(int category, int withSubcategoryId, String sortName, String sortOrder, int page, HttpRequestCallBack callBack) {
        // Shares URL_GOODS_LIST with getGoodsList but filters by cid and with_sub_cid instead of
        // category. -1 or empty values are left out, and page is always sent.
        ArrayList<String> params = new ArrayList<>();
        if (category != -1) {
            params.add("cid=" + category);
        }
        if (withSubcategoryId != -1) {
            params.add("with_sub_cid=" + withSubcategoryId);
        }
        if (!TextUtils.isEmpty(sortName)) {
            params.add("sort_name=" + sortName);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            params.add("sort_order=" + sortOrder);
        }
        params.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_GOODS_LIST, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取用户搜索历史记录
     *
     * @param callBack
     */
    public void get_UserSearchHistoryList(HttpRequestCallBack callBack) {
        // A parameterless GET for the user's stored search history.
        String url = Utils.sortData(BaseApi.URL_HISTORY_LIST, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 清除用户历史
     *
     * @param callBack
     */
    public void get_DeleteUserSearchHistoryList(HttpRequestCallBack callBack) {
        // A parameterless GET that clears that same history; the success JSON is passed through
        // unchanged.
        String url = Utils.sortData(BaseApi.URL_DELETE_HISTORY, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取申请合作的步骤
     *
     * @param callBack
     */
    public void get_Cooperate_Status(HttpRequestCallBack callBack) {
        // A parameterless GET to the GET_STATUS endpoint; any step information comes back in the
        // success JSON.
        String url = Utils.sortData(BaseApi.GET_STATUS, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取积分的数据
     *
     * @param callBack
     */
    public void getUserIncomeInfo(HttpRequestCallBack callBack) {
        // A parameterless GET on URL_USER_ACCOUNT. getCashAccount uses a different constant,
        // GET_USER_ACCOUNT.
        String url = Utils.sortData(BaseApi.URL_USER_ACCOUNT, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取提现列表
     *
     * @param page
     * @param callBack
     */
    public void getUserWithDrawList(int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Paging here travels in a POST body, whereas getWithDrawList pages through a GET
            // query parameter.
            object.put("page", page);
            String url = Utils.sortData(BaseApi.URL_USER_WITHDRAW_LIST, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分成奖励列表
     *
     * @param page
     * @param callBack
     */
    public void getUserCommissionList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> parms = new ArrayList<String>();
        // page is the only query value, e.g. page 3 gives "page=3".
        parms.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_USER_COMMISSION_LIST, Utils.getToken(), parms);
        getRequest(url, callBack);
    }

    /**
     * 检查能否提现
     *
     * @param callBack
     */
    public void getCheckCanWithDraw(HttpRequestCallBack callBack) {
        // A parameterless GET asking whether a withdrawal can be made; the answer is whatever the
        // success JSON holds.
        String url = Utils.sortData(BaseApi.URL_CHECK_CAN_WITHDRAW, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 提现
     *
     * @param bankType
     * @param bankName
     * @param bankAddress
     * @param accountName
     * @param accountNo
     * @param paymentPassword
     * @param money
     * @param remark
     * @param callBack
     */
    public void getWithDraw(int bankType, String bankName, String bankAddress, String accountName, String accountNo, String paymentPassword, String money, String remark, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Posts the full bank details plus payment_password, money as the caller's string and
            // remark. The second post_postWithDrawNext overload sends the same keys except
            // bank_type to the same endpoint.
            object.put("bank_type", bankType);
            object.put("bank_name", bankName);
            object.put("bank_address", bankAddress);
            object.put("account_name", accountName);
            object.put("account_no", accountNo);
            object.put("payment_password", paymentPassword);
            object.put("money", money);
            object.put("remark", remark);
            String url = Utils.sortData(BaseApi.URL_USER_WITHDRAW, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取佣金商品
     *
     * @param callBack
     */
    public void getCommissionCuttGoodsList(HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // Passes an empty list, not null, to Utils.sortData, so the URL is built with no extra
        // query values.
        String url = Utils.sortData(BaseApi.URL_USER_COMMISSION_CUTT_GOODS_LIST, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取分享好友列表
     *
     * @param page
     * @param callBack
     */
    public void getCommissionShareList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // page is the only query value sent.
        params.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_USER_COMMISSION_SHARE_LIST, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取提现详情
     *
     * @param withdrawId
     * @param callBack
     */
    public void getWithDrawDetails(int withdrawId, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // The withdrawal id is sent under the key withdraw_id.
        params.add("withdraw_id=" + withdrawId);
        String url = Utils.sortData(BaseApi.URL_WITHDRAW_DETAIL, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取提现银行卡列表
     *
     * @param page
     * @param callBack
     */
    public void getWithDrawList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> params = new ArrayList<>();
        // A GET with a page query, unlike getUserWithDrawList, which posts page in a body.
        params.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_USER_WITHDRAW_BANK_LIST, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 提交已存在的银行卡信息
     *
     * @param bank_id
     * @param payment_password
     * @param money
     * @param remark
     * @param callBack
     */
    public void post_postWithDrawNext(String bank_id, String payment_password, String money, String remark, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The saved-card variant: bank_id alone identifies the account, and it is posted with
            // the password, amount and remark to the same URL_USER_WITHDRAW endpoint as
            // getWithDraw.
            object.put("bank_id", bank_id);
            object.put("payment_password", payment_password);
            object.put("money", money);
            object.put("remark", remark);
            String url = Utils.sortData(BaseApi.URL_USER_WITHDRAW, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param bank_name
     * @param bank_address
     * @param account_name
     * @param account_no
     * @param payment_password
     * @param money
     * @param remark
     * @param callBack
     */
    public void post_postWithDrawNext(String bank_name, String bank_address, String account_name, String account_no, String payment_password, String money, String remark, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The new-card variant: it sends the bank name, address, account name and number
            // instead of bank_id, with no bank_type.
            object.put("bank_name", bank_name);
            object.put("bank_address", bank_address);
            object.put("account_name", account_name);
            object.put("account_no", account_no);
            object.put("payment_password", payment_password);
            object.put("money", money);
            object.put("remark", remark);
            String url = Utils.sortData(BaseApi.URL_USER_WITHDRAW, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 添加新地址
     *
     * @param area
     * @param address
     * @param name
     * @param mobile
     * @param callBack
     */
    public void post_EditAddress(String area, String address, String name, String mobile, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Differs from the overload below only in lacking the id key; both post to
            // URL_ADD_NEW_ADDRESS.
            object.put("area", area);
            object.put("address", address);
            object.put("name", name);
            object.put("mobile", mobile);
            String url = Utils.sortData(BaseApi.URL_ADD_NEW_ADDRESS, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *  编辑地址
     * @param gid
     * @param area
     * @param address
     * @param name
     * @param mobile
     * @param callBack
     */
    public void post_EditAddress(int gid,String area, String address, String name, String mobile, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The address id travels as "id" next to the same area, address, name and mobile keys
            // used when adding.
            object.put("id", gid);
            object.put("area", area);
            object.put("address", address);
            object.put("name", name);
            object.put("mobile", mobile);
            String url = Utils.sortData(BaseApi.URL_ADD_NEW_ADDRESS, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取收藏的商品列表
     *
     * @param page
     * @param callBack
     */
    public void get_CollectProductList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // String.valueOf gives the same text as concatenating the int directly, e.g. page 2 yields
        // "page=2".
        list.add("page=" + String.valueOf(page));
        String url = Utils.sortData(BaseApi.URL_GET_FAV_GOODS_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 取消收藏商品
     *
     * @param gid
     * @param callBack
     */
    public void deleteCollectProduct(int gid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Uses key id on URL_DEL_FAV_GOODS, while get_DelCollection sends gid to the same
        // endpoint.
        list.add("id=" + gid);
        String url = Utils.sortData(BaseApi.URL_DEL_FAV_GOODS, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取收藏的商家列表
     *
     * @param page
     * @param callBack
     */
    public void get_CollectShopList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Pages through collected shops, with page as the only query value.
        list.add("page=" + String.valueOf(page));
        String url = Utils.sortData(BaseApi.URL_FAV_SHOP_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 取消收藏商家
     *
     * @param sid
     * @param callBack
     */
    public void deleteCollectShop(int sid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The shop id is sent under sid.
        list.add("sid=" + sid);
        String url = Utils.sortData(BaseApi.URL_DEL_FAV_SHOP, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取购物车列表
     *
     * @param callBack
     */
    public void get_ShopCartList(HttpRequestCallBack callBack) {
        // A parameterless GET for the cart contents.
        String url = Utils.sortData(BaseApi.URL_GET_SHOP_CART_LIST, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取更换手机的验证码
     *
     * @param mobile
     * @param callBack
     */
    public void get_GetBindCode(String mobile, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The new mobile number goes into the query, so the reply concerns that number rather than
        // the current one.
        list.add("mobile=" + mobile);
        String url = Utils.sortData(BaseApi.URL_GET_BIND_CODE, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 绑定手机
     *
     * @param password
     * @param mobile
     * @param smsCode
     * @param callBack
     */
    public void post_BingNewNolile(String password, String mobile, String smsCode, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The SMS code is sent under the key "code", alongside the password and the new mobile
            // number.
            object.put("password", password);
            object.put("mobile", mobile);
            object.put("code", smsCode);
            String url = Utils.sortData(BaseApi.URL_BIND_MOBILE, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 修改登录密码
     *
     * @param old_password
     * @param password
     * @param re_password
     * @param callBack
     */
    public void post_EditLoginPsw(String old_password, String password, String re_password, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // All three passwords are sent as given; the confirmation value is not compared here.
            object.put("old_password", old_password);
            object.put("password", password);
            object.put("re_password", re_password);
            String url = Utils.sortData(BaseApi.URL_EDIT_LOGIN_PSW, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取支付修改密码的验证码
     *
     * @param callBack
     */
    public void get_PaySmsCode(HttpRequestCallBack callBack) {
        // A parameterless GET; the code is sent to whatever number the server holds for the
        // token's user.
        String url = Utils.sortData(BaseApi.URL_GET_PAY_CODE, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 修改支付密码
     * @param code
     * @param password
     * @param re_password
     * @param callBack
     */
    public void post_EditPayPsw(String code, String password, String re_password, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Same key names as the login password change, with "code" in place of old_password.
            object.put("code", code);
            object.put("password", password);
            object.put("re_password", re_password);
            String url = Utils.sortData(BaseApi.URL_EDIT_PAY_PSW, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 修改昵称
     * @param nickname
     * @param callBack
     */
    public void post_EditNickName(String nickname, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The only body field is nickname.
            object.put("nickname", nickname);
            String url = Utils.sortData(BaseApi.URL_EDIT_NICK_NAME, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 编辑性别
     *
     * @param gender
     * @param callBack
     */
    public void post_EditSex(int gender, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // gender is sent as a JSON number, while logout stores the gender locally as the
            // string "0".
            object.put("gender", gender);
            String url = Utils.sortData(BaseApi.URL_EDIT_GENDER, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 提交反馈信息
     * @param content
     * @param callBack
     */
    public void submitFeedback(String content, String client, String version, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // content, client and version are all sent as strings in one JSON body.
            object.put("content", content);
            object.put("client", client);
            object.put("version", version);
            String url = Utils.sortData(BaseApi.URL_FEEDBACK, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 获取检查更新的数据
     * @param callBack
     */
    public void get_CheckVersion(HttpRequestCallBack callBack) {
        // A parameterless GET; the version data comes back in the success JSON.
        String url = Utils.sortData(BaseApi.URL_CHECK_VERSION,Utils.getToken(),null);
        getRequest(url, callBack);
    }

    /**
     * 获取所有城市
     * @param format
     * @param level
     * @param callBack
     */
    public void get_AllCity(String format, int level,HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Both format and level are always sent; a null format would appear as the text "null".
        list.add("format=" + format);
        list.add("level=" + level);
        String url = Utils.sortData(BaseApi.URL_ALL_CITY, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 新人优惠券
     * @param pos
     * @param callBack
     */
    public void get_Coupon(String pos, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The action is added only when pos is non-empty, otherwise the list stays empty and the
        // request carries only the token.
        if (!TextUtils.isEmpty(pos)) {
            list.add("action=" + pos);
        }
        String url = Utils.sortData(BaseApi.NEW_MEMBER_COUPON, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取银行和证件类型
     * @param callBack
     */
    public void getBankList(HttpRequestCallBack callBack) {
        // A parameterless GET for the bank and ID document types.
        String url = Utils.sortData(BaseApi.URL_BANK_LIST,Utils.getToken(),null);
        getRequest(url, callBack);
    }

    /**
     * 获取消息中心
     * @param page
     * @param callBack
     */
    public void getMsgCenter(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Lists messages by page only; getUserMsgCenter adds a type filter on the same endpoint.
        list.add("page=" + page);
        String url = Utils.sortData(BaseApi.URL_MESSAGE_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    public void getUserMsgCenter(String type, int page, HttpRequestCallBack callBack) {
        // type is always added, and because of string concatenation a null type becomes
        // "type=null" rather than being left out.
        ArrayList<String> list = new ArrayList<>();
        list.add("type=" + type);
        list.add("page=" + page);

        String url = Utils.sortData(BaseApi.URL_MESSAGE_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 设置商品的数量
     * @param gid
     * @param amount
     * @param skuKeyName
     * @param callBack
     */
    public void get_SetGoodsAmount(String gid, String amount, String skuKeyName, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Uses the same add-to-cart endpoint as get_GD_AddShopCart, with the keys in a different
        // order.
        list.add("gid=" + gid);
        list.add("amount=" + amount);
        list.add("sku_key_name=" + skuKeyName);
        String url = Utils.sortData(BaseApi.URL_ADD_TO_SHOP_CART,Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 设置消息已读
     * @param id
     * @param callBack
     */
    public void setMessageRead(int id, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The message id travels under id.
        list.add("id=" + id);
        String url = Utils.sortData(BaseApi.URL_SET_MESSAGE_READ, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取订单物流消息
     * @param orderNo
     * @param callBack
     */
    public void get_OrdersDeliveryInfo(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The order number travels under order_no.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.URL_GET_DELIVER_INFO, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 删除商品
     *
     * @param gid
     * @param key_name
     * @param callBack
     */
    public void get_DeleteGoods(String gid, String key_name, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Identifies the cart line by both gid and sku_key_name, so the same goods with another
        // SKU stays in the cart.
        list.add("gid=" + gid);
        list.add("sku_key_name=" + key_name);
        String url = Utils.sortData(BaseApi.URL_SHOP_CART_DELETE, Utils.getToken(), list);
        getRequest(url, callBack);
    }
    /**
     * 获取订单的详情
     * @param orderNo
     * @param type
     * @param callBack
     */
    public void getUserOrderDetail(String orderNo, int type, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // type is sent under the key refresh, converted to text, e.g. 1 gives "refresh=1".
        list.add("order_no=" + orderNo);
        list.add("refresh=" + type);
        String url = Utils.sortData(BaseApi.URL_GET_ORDERS_DETAILS, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 取消用户的订单
     * @param orderNo
     * @param reason
     * @param desc
     * @param callBack
     */
    public void cancelUserOrder(String orderNo, String reason, String desc, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Unlike most order actions here, cancelling is a POST with a JSON body of order_no,
            // reason and desc.
            object.put("order_no", orderNo);
            object.put("reason", reason);
            object.put("desc", desc);
            String url = Utils.sortData(BaseApi.URL_CANCEL_ORDER, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除订单
     * @param orderNo
     * @param callBack
     */
    public void deleteUserOrder(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<String>();
        // A GET whose only query value is order_no.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.URL_DELETE_ORDER, Utils.getToken(), list);
        getRequest(url, callBack);
    }
    /**
     * 确认订单收货
     * @param orderNo
     * @param callBack
     */
    public void confirmReceipt(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<String>();
        // Same single order_no query as deleteUserOrder, sent to the confirm-received endpoint.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.URL_CONFIRM_RECEIVED, Utils.getToken(), list);
        getRequest(url, callBack);

    }

    /**
     * 提醒发货
     *
     * @param orderNo
     * @param callBack
     */
    public void remindDelivery(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Same single order_no query, sent to the remind-delivery endpoint.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.URL_REMIND_DELIVERY, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取支付
     * @param orderNo
     * @param payWay
     * @param payPsw
     * @param callBack
     */
    public void payOrder(String orderNo, int payWay, String payPsw, HttpRequestCallBack callBack) {
         // LinkedHashMap keeps insertion order, so Utils.sortDataMap receives order_no,
         // pay_method, payment_password and client_type in that order. pay_method is the int
         // turned into text, e.g. 2 becomes "2", and client_type is always "app".
         Map<String, String> params = new LinkedHashMap<>();
        params.put("order_no", orderNo);
        params.put("pay_method", payWay + "");
        params.put("payment_password", payPsw);
        params.put("client_type", "app");

        String url = Utils.sortDataMap(BaseApi.URL_PREPARE_PAY, Utils.getToken(), params);
        getRequest(url, callBack);
    }

    /**
     * 获取用户的订单列表信息
     * @param status
     * @param page
     * @param callBack
     */
    public void getOrderList(List<Integer> status, int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // A non-empty status list is joined with commas and no trailing comma, so [1, 2, 5]
        // becomes search_status=1,2,5. A null or empty list sends no status filter, and page -1
        // leaves out paging.
        if (status != null && status.size() != 0) {
            StringBuilder statusStr = new StringBuilder();
            for (int i = 0; i < status.size(); i++) {
                statusStr.append(status.get(i));
                if (i != status.size() - 1) {
                    statusStr.append(",");
                }
            }
            list.add("search_status=" + statusStr.toString());
        }
        if (page != -1) {
            list.add("page=" + page);
        }
        String url = Utils.sortData(BaseApi.URL_GET_ORDERS_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取退款和拒收的信息
     *
     * @param orderNo
     * @param callBack
     */
    public void get_onGetRefundAndRejectList(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The order number travels under order_no.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.URL_REFUND_REJECT_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取售后退款的商品
     * @param orderNo
     * @param page
     * @param callBack
     */
    public void getRefundList(String orderNo, int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // page is written only when orderNo is non-empty. order_no is always put, and with
            // org.json a null orderNo removes the key instead of sending null.
            if (!TextUtils.isEmpty(orderNo)) {
                object.put("page", page);
            }
            object.put("order_no", orderNo);
            String url = Utils.sortData(BaseApi.UEL_REJECT_AFTER_SALE_LIST, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除退款列表Item
     * @param gid
     * @param callBack
     */
    public void get_DeleteRejectedAndAfterSale(int gid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The int argument is sent under the key id.
        list.add("id=" + gid);
        String url = Utils.sortData(BaseApi.UEL_DELETE_AFTER_SALE, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * @param id
     * @param callBack
     */
    public void get_RejectedAbout(int id, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The int argument is sent under the key sid.
        list.add("sid=" + id);
        String url = Utils.sortData(BaseApi.UEL_AFTER_SALE_ABOUT, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 提交物流信息
     *
     * @param id
     * @param expressName
     * @param expressNo
     * @param callBack
     */
    public void post_ejectedSubmitInfo(int id, String expressName, String expressNo, String mobile, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("express_name", expressName);
            object.put("express_no", expressNo);
            // contact_mobile is optional: null or "" leaves the key out, while id and both express
            // fields are always put.
            if (!TextUtils.isEmpty(mobile)) {
                object.put("contact_mobile", mobile);
            }
            String url = Utils.sortData(BaseApi.UEL_AFTER_SALE_DELIVERY, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取驳回流程
     * @param rejectId
     * @param callBack
     */
    public void get_RejectedProgress(int rejectId, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The id is sent under the key id.
        list.add("id=" + rejectId);
        String url = Utils.sortData(BaseApi.UEL_REJECT_AFTER_SALE_VIEW, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取运费
     *
     * @param cart
     * @param callBack
     */
    public void getExpressFee(String cart, HttpRequestCallBack callBack) {
        // The caller's cart string is the entire POST body, so it must already be the JSON the
        // endpoint expects; nothing is wrapped around it.
        String url = Utils.sortData(BaseApi.URL_GET_GOODS_FREE, Utils.getToken(), null);
        postRequest(url, cart, callBack);

    }

    /**
     * 通过购物车获取订单
     *
     * @param cart
     * @param addressId
     * @param callBack
     */
    public void getConfirmOrderFromShopCart(String cart, int addressId, int group_buy_gid, int group_buy_id, List<UserCouponValue> couponValue,
                                            int pickUpSid, int deliveryWay, HttpRequestCallBack callBack) {
        // Parameters go into a map that Gson serializes as the JSON body. HashMap gives no fixed
        // key order, and int and double values stay JSON numbers.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", "cart");
        param.put("cart", cart);
        param.put("address_id", addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        // A latitude or longitude of 0 is treated as no location, so both coordinates are sent
        // only when each is non-zero.
        if (lat != 0 && lng != 0) {
            param.put("pos_lat", lat);
            param.put("pos_lng", lng);
        }
        //团购信息
        if (group_buy_gid != 0) {
            // Zero means no group buy, so each group-buy id is sent only when it is non-zero.
            param.put("group_buy_gid", group_buy_gid);
        }
        if (group_buy_id != 0) {
            param.put("group_buy_id", group_buy_id);
        }
        //是否拥有优惠券，如果拥有就把优惠券信息传入
        if (couponValue != null && couponValue.size() != 0) {
            // Only the coupon ids are kept, and Gson writes the list as a JSON array, so coupons
            // with ids 4 and 7 become "user_coupon_ids":[4,7].
            List<Integer> list = new ArrayList<>();
            for (UserCouponValue value : couponValue) {
                list.add(value.getId());
            }
            param.put("user_coupon_ids", list);
        }
        //是否使用自提
        if (pickUpSid != -1) {
            // -1 marks no pick-up shop and no delivery choice, and the matching key is then left
            // out.
            param.put("pick_up_sid", pickUpSid);
        }
        //配送方式
        if (deliveryWay != -1) {
            param.put("deliver_way", deliveryWay);
        }
        String url = Utils.sortData(BaseApi.URL_GET_CONFIRM_ORDER, Utils.getToken(), null);
        String content = new Gson().toJson(param);
        postRequest(url, content, callBack);
    }

    /**
     * 从商品详情页获取确认订单信息
     *
     * @param gid
     * @param key_name
     * @param amount
     * @param addressId
     * @param callBack
     */
    public void getConfirmOrderFromGoods(int gid, String key_name, int amount, int addressId, int group_buy_gid, int group_buy_id,
                                         List<UserCouponValue> couponValue, int pickUpSid, int deliveryWay, HttpRequestCallBack callBack) {

        // Builds the same body as the cart variant, but with type "goods" and gid, amount and an
        // optional sku_key_name in place of cart.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", "goods");
        param.put("gid", gid);
        if (!TextUtils.isEmpty(key_name)) {
            param.put("sku_key_name", key_name);
        }
        param.put("amount", amount);
        param.put("address_id", addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        if (lat != 0 && lng != 0) {
            param.put("pos_lat", lat);
            param.put("pos_lng", lng);
        }
        //团购信息
        if (group_buy_gid != 0) {
            param.put("group_buy_gid", group_buy_gid);
        }
        if (group_buy_id != 0) {
            param.put("group_buy_id", group_buy_id);
        }
        if (couponValue != null && couponValue.size() != 0) {
            List<Integer> list = new ArrayList<>();
            for (UserCouponValue value : couponValue) {
                list.add(value.getId());
            }
            param.put("user_coupon_ids", list);
        }
        //是否使用自提
        if (pickUpSid != -1) {
            param.put("pick_up_sid", pickUpSid);
        }
        //配送方式
        if (deliveryWay != -1) {
            param.put("deliver_way", deliveryWay);
        }
        String url = Utils.sortData(BaseApi.URL_GET_CONFIRM_ORDER, Utils.getToken(), null);
        String content = new Gson().toJson(param);
        postRequest(url, content, callBack);
    }

    /**
     * 从订单然后重新获取订单
     *
     * @param orderNo
     * @param callBack
     */
    public void getConfirmOrderFromOrder(String orderNo, int addressId, int group_buy_gid, int group_buy_id,
                                         List<UserCouponValue> couponValue, int pickUpSid, int deliveryWay, HttpRequestCallBack callBack) {
        // Builds the same body as the cart variant, but with type "order" and order_no in place of
        // cart.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", "order");
        param.put("order_no", orderNo);
        param.put("address_id", addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        if (lat != 0 && lng != 0) {
            param.put("pos_lat", lat);
            param.put("pos_lng", lng);
        }
        //团购信息
        if (group_buy_gid != 0) {
            param.put("group_buy_gid", group_buy_gid);
        }
        if (group_buy_id != 0) {
            param.put("group_buy_id", group_buy_id);
        }
        if (couponValue != null && couponValue.size() != 0) {
            List<Integer> list = new ArrayList<>();
            for (UserCouponValue value : couponValue) {
                list.add(value.getId());
            }
            param.put("user_coupon_ids", list);
        }
        //是否使用自提
        if (pickUpSid != -1) {
            param.put("pick_up_sid", pickUpSid);
        }
        //配送方式
        if (deliveryWay != -1) {
            param.put("deliver_way", deliveryWay);
        }
        String url = Utils.sortData(BaseApi.URL_GET_CONFIRM_ORDER, Utils.getToken(), null);
        String content = new Gson().toJson(param);
        postRequest(url, content, callBack);
    }

    /**
     * 购物车下单
     *
     * @param cart
     * @param addressId
     * @param couponValues
     * @param isPickUp
     * @param pickUpSid
     * @param remark
     * @param useScore
     * @param invoiceId
     * @param callBack
     */
    public void saveOrderFromShopCart(String cart, int addressId, List<UserCouponValue> couponValues, UserRedPacketValue userRedPacketValue, boolean isPickUp,
                                      int pickUpSid, String remark, int useScore, int score_goods_id, int invoiceId, int groupBuyId, int groupBuyGid, int deliveryWay, HttpRequestCallBack callBack) {
        // Unlike the confirm step, saving goes out as a GET with every value in the query list,
        // and the cart string is added as given.
        ArrayList<String> list = new ArrayList<>();
        list.add("type=cart");
        list.add("cart=" + cart);
        list.add("address_id=" + addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        if (lat != 0 && lng != 0) {
            list.add("pos_lat=" + lat);
            list.add("pos_lng=" + lng);
        }
        if (!TextUtils.isEmpty(remark)) {
            list.add("remark=" + remark);
        }
        // Coupon ids are joined with commas, so ids 4 and 7 give user_coupon_ids=4,7, while only a
        // single red packet id can be sent.
        if (couponValues != null && couponValues.size() != 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < couponValues.size(); i++) {
                buffer.append(couponValues.get(i).getId());
                if (i != couponValues.size() - 1) {
                    buffer.append(",");
                }
            }
            list.add("user_coupon_ids=" + buffer.toString());
        }
        if (userRedPacketValue!= null){
            list.add("user_red_ids=" + userRedPacketValue.getId());
        }

        // Pick-up adds is_pick_up=1 and pick_up_sid together. When isPickUp is false neither key
        // is sent, whatever pickUpSid holds.
        if (isPickUp) {
            list.add("is_pick_up=1");
            list.add("pick_up_sid=" + pickUpSid);
        }
        //添加积分换购的商品
        if (score_goods_id != 0) {
            list.add("score_goods_id=" + score_goods_id);
        }
        //添加发票信息
        if (invoiceId != 0) {
            list.add("invoice_id=" + invoiceId);
        }
        // use_score is always sent, and deliver_way below is too, so a -1 delivery value reaches
        // the server here, whereas the confirm methods leave it out.
        list.add("use_score=" + useScore);
        if (groupBuyGid != 0) {
            list.add("group_buy_gid=" + groupBuyGid);
        }
        if (groupBuyId != 0) {
            list.add("group_buy_id=" + groupBuyId);
        }
        //配送方式
        list.add("deliver_way=" + deliveryWay);

        String url = Utils.sortData(BaseApi.URL_SAVE_ORDER, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 商品详情下单
     *
     * @param gid
     * @param skuKeyName
     * @param amount
     * @param addressId
     * @param couponValues
     * @param isPickUp
     * @param pickUpSid
     * @param remark
     * @param useScore
     * @param invoiceId
     * @param callBack
     */
    public void saveOrderFromGoods(int gid, String skuKeyName, int amount, int addressId, List<UserCouponValue> couponValues, UserRedPacketValue userRedPacketValue,
                                   boolean isPickUp, int pickUpSid, String remark, int useScore, int score_goods_id,int invoiceId, int groupBuyId, int groupBuyGid, int deliveryWay, HttpRequestCallBack callBack) {
        // Sends the same query as saveOrderFromShopCart apart from type=goods, gid, amount and the
        // optional sku_key_name. Only the position of the group-buy keys in the list differs.
        ArrayList<String> list = new ArrayList<>();
        list.add("type=goods");
        list.add("gid=" + gid);
        if (!TextUtils.isEmpty(skuKeyName)) {
            list.add("sku_key_name=" + skuKeyName);
        }
        list.add("amount=" + amount);
        list.add("address_id=" + addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        if (lat != 0 && lng != 0) {
            list.add("pos_lat=" + lat);
            list.add("pos_lng=" + lng);
        }
        if (!TextUtils.isEmpty(remark)) {
            list.add("remark=" + remark);
        }
        if (couponValues != null && couponValues.size() != 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < couponValues.size(); i++) {
                buffer.append(couponValues.get(i).getId());
                if (i != couponValues.size() - 1) {
                    buffer.append(",");
                }
            }
            list.add("user_coupon_ids=" + buffer.toString());
        }
        if (userRedPacketValue!= null){
            list.add("user_red_ids=" + userRedPacketValue.getId());
        }

        if (isPickUp) {
            list.add("is_pick_up=1");
            list.add("pick_up_sid=" + pickUpSid);
        }
        //添加积分换购的商品
        if (score_goods_id != 0) {
            list.add("score_goods_id=" + score_goods_id);
        }
        //添加发票信息
        if (invoiceId != 0) {
            list.add("invoice_id=" + invoiceId);
        }
        if (groupBuyGid != 0) {
            list.add("group_buy_gid=" + groupBuyGid);
        }
        if (groupBuyId != 0) {
            list.add("group_buy_id=" + groupBuyId);
        }
        list.add("use_score=" + useScore);
        //配送方式
        list.add("deliver_way=" + deliveryWay);
        String url = Utils.sortData(BaseApi.URL_SAVE_ORDER, Utils.getToken(), list);
        getRequest(url, callBack);

    }

    /**
     * 再次下单
     *
     * @param orderNo
     * @param addressId
     * @param couponValues
     * @param isPickUp
     * @param pickUpSid
     * @param remark
     * @param useScore
     * @param invoiceId
     * @param callBack
     */
    public void saveOrderFromOrder(String orderNo, int addressId, List<UserCouponValue> couponValues, UserRedPacketValue userRedPacketValue,
                                   boolean isPickUp, int pickUpSid, String remark, int useScore, int score_goods_id,int invoiceId, int groupBuyId, int groupBuyGid, int deliveryWay, HttpRequestCallBack callBack) {
        // Sends the same query as the other save methods, with type=order and order_no identifying
        // the source order.
        ArrayList<String> list = new ArrayList<>();
        list.add("type=order");
        list.add("order_no=" + orderNo);
        list.add("address_id=" + addressId);
        //获取到定位时传入位置信息
        double lat = LocationLogic.getInstance().getLatitude();
        double lng = LocationLogic.getInstance().getLongitude();
        if (lat != 0 && lng != 0) {
            list.add("pos_lat=" + lat);
            list.add("pos_lng=" + lng);
        }
        if (!TextUtils.isEmpty(remark)) {
            list.add("remark=" + remark);
        }
        if (couponValues != null && couponValues.size() != 0) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < couponValues.size(); i++) {
                buffer.append(couponValues.get(i).getId());
                if (i != couponValues.size() - 1) {
                    buffer.append(",");
                }
            }
            list.add("user_coupon_ids=" + buffer.toString());
        }
        if (userRedPacketValue!= null){
            list.add("user_red_ids=" + userRedPacketValue.getId());
        }
        if (isPickUp) {
            list.add("is_pick_up=1");
            list.add("pick_up_sid=" + pickUpSid);
        }
        //添加积分换购的商品
        if (score_goods_id != 0) {
            list.add("score_goods_id=" + score_goods_id);
        }
        //添加发票信息
        if (invoiceId != 0) {
            list.add("invoice_id=" + invoiceId);
        }
        if (groupBuyGid != 0) {
            list.add("group_buy_gid=" + groupBuyGid);
        }
        if (groupBuyId != 0) {
            list.add("group_buy_id=" + groupBuyId);
        }
        list.add("use_score=" + useScore);
        //配送方式
        list.add("deliver_way=" + deliveryWay);
        String url = Utils.sortData(BaseApi.URL_SAVE_ORDER, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取评论列表
     *
     * @param gid
     * @param img
     * @param isNew
     * @param append
     * @param page
     * @param callBack
     */
    public void get_AllComment(String gid, String img, String isNew, String append, String page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // gid is required. img, new, append and page are all strings, and each is sent only when
        // non-empty, so null and "" both leave that filter out.
        list.add("gid=" + gid);
        if (!TextUtils.isEmpty(img)) {
            list.add("img=" + img);
        }
        if (!TextUtils.isEmpty(isNew)) {
            list.add("new=" + isNew);
        }
        if (!TextUtils.isEmpty(append)) {
            list.add("append=" + append);
        }
        if (!TextUtils.isEmpty(page)) {
            list.add("page=" + page);
        }
        String url = Utils.sortData(BaseApi.URL_ALL_COMMENT, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(File file, final HttpRequestCallBack callBack){
        // Chains two steps. The file is uploaded under the "user_avatar" category, and only on
        // success is its URL posted to the save-avatar endpoint; an upload failure never reaches
        // the save call and reports UPLOAD_FILE_FAIL instead.
        FilesUploadLogic.getInstance().uploadFile(file, "user_avatar", new FilesUploadLogic.UploadFileCallback() {
            @Override
            public void uploadSuccess(final FileUri fileUri) {
                String avatar = fileUri.getUrl();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("avatar", avatar);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                String url = Utils.sortData(BaseApi.URL_SAVE_AVATAR, Utils.getToken(), null);
                // The inner callback writes both the URL and the URI to preferences only after the
                // server accepts the new avatar, so a rejected save leaves the stored avatar
                // unchanged.
                postRequest(url, jsonObject.toString(), new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        //上传头像成功后保存一下
                        PreferenceUtil.getInstance().putString("avatar", fileUri.getUrl());
                        PreferenceUtil.getInstance().putString("avatarUri", fileUri.getUri());
                        callBack.onSuccess(jsonObject);
                    }

                    @Override
                    public void onError(StatusValues error) {
                        callBack.onError(error);
                    }
                });
            }

            @Override
            public void uploadFailed() {
                StatusValues status = new StatusValues();
                status.setError("UPLOAD_FILE_FAIL");
                status.setError_message("上传图片失败");
                callBack.onError(status);
            }
        });
    }

    /**
     * 保存头像地址
     */
    public void uploadAvatar2(String avatar,HttpRequestCallBack callBack){
        // Posts an already uploaded avatar URL directly, skipping both the file upload and the
        // preference writes that uploadAvatar performs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", avatar);
            String url = Utils.sortData(BaseApi.URL_SAVE_AVATAR, Utils.getToken(), null);
            postRequest(url, jsonObject.toString(), callBack);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
/**
 * 获取手机验证码
*/
    public void sendSMSCodeMerchant(String mobile, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The mobile number goes into the query, and the code is requested for the merchant
        // sign-up flow.
        list.add("mobile=" + mobile);
        String url = Utils.sortData(BaseApi.URL_GET_SELLER_IN_CODE, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取商家经营的分类
     *
     * @param callBack
     */
    public void getJoinCategory(HttpRequestCallBack callBack) {
        // Without pid this fetches the top-level categories; getJoinChildCategory adds pid on the
        // same endpoint.
        String url = Utils.sortData(BaseApi.URL_SELLER_JOIN_IN_GET_SORT, Utils.getToken(), null);
        getRequest(url, callBack);
    }


    public void getJoinChildCategory(int pid, HttpRequestCallBack callBack) {
        // Same endpoint as getJoinCategory with the parent id under pid, so one URL serves both
        // levels.
        ArrayList<String> list = new ArrayList<>();
        list.add("pid=" + pid);
        String url = Utils.sortData(BaseApi.URL_SELLER_JOIN_IN_GET_SORT, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 保存
     *
     * @param file
     * @param isInner
     * @param area
     * @param shopName
     * @param contactName
     * @param mobile
     * @param smsGode
     * @param userName
     * @param userPsw
     * @param agentUserName
     * @param cids
     * @param callBack
     */
    public void saveMerchant(File[] file, final int isInner, final String area, final String shopName, final String contactName,
                             final String mobile, final String smsGode, final String userName, final String userPsw,
                             final String agentUserName, final String[] cids, final HttpRequestCallBack callBack) {
        // Images are uploaded first, under "merchant". The callback reads the URIs by position,
        // matching the input files: the front of the ID card, the back, then an optional business
        // licence.
        FilesUploadLogic.getInstance().upLoadFilesRecursive(file, "merchant", new FilesUploadLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadSuccess(List<FileUri> uris) {
                // At least two URIs must come back or get(1) throws. A third is read only when
                // exactly three are returned, otherwise licenseImg stays "".
                String frontImg = uris.get(0).getUri();
                String lastImg = uris.get(1).getUri();
                String licenseImg = "";
                if (uris.size() == 3) {
                    licenseImg = uris.get(2).getUri();
                }
                String url = Utils.sortData(BaseApi.URL_SELLER_COMPANY_JOIN_IN, Utils.getToken(), null);
                JSONObject object = new JSONObject();
                try {
                    object.put("is_person", isInner);
                    object.put("area", area);
                    object.put("shop_name", shopName);
                    object.put("contact_name", contactName);
                    object.put("mobile", mobile);
                    object.put("sms_code", smsGode);
                    object.put("username", userName);
                    object.put("password", userPsw);
                    object.put("agent_username", agentUserName);
                    object.put("id_card_front", frontImg);
                    object.put("id_card_back", lastImg);
                    // Each category id string is copied, in order, into a JSON array under
                    // cid_list.
                    JSONArray array = new JSONArray();
                    for (String strr : cids) {
                        array.put(strr);
                    }
                    object.put("cid_list", array);
                    // business_license is sent only when isInner is 0, and is "" when no third
                    // image was uploaded.
                    if (isInner == 0) {
                        object.put("business_license", licenseImg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted even if building the JSON threw part-way, in which case the body holds
                // only the keys put before the failure.
                postRequest(url, object.toString(), callBack);
            }

            @Override
            public void uploadFailed() {
                StatusValues status = new StatusValues();
                status.setError("UPLOAD_FILE_FAIL");
                status.setError_message("上传图片失败");
                callBack.onError(status);
            }
        });
    }

    /**
     * 提交退款和拒收的信息
     * @param orderNo
     * @param refundAndRejectValues
     * @param style
     * @param isRefundOrReject
     * @param money
     * @param reason
     * @param desc
     * @param callBack
     */
    public void refundAndReject(File[] files, String orderNo, List<RefundAndRejectValues> refundAndRejectValues,
                                int style, boolean isRefundOrReject, float money, String reason, String desc,
                                int isPickUp, final HttpRequestCallBack callBack) {
        // The JSON body is built before any upload and declared final so the upload callback can
        // add image_list to it later.
        final JSONObject object = new JSONObject();
        try {
            object.put("order_no", orderNo);
            object.put("type", style);
            object.put("reason", reason);
            object.put("desc", desc);
            object.put("is_pick_up", isPickUp);
            // item_list is sent only for a non-empty list, one object per item with gid, the
            // selected amount and sku_key_name.
            if (refundAndRejectValues != null && refundAndRejectValues.size() != 0) {
                JSONArray array = new JSONArray();
                for (RefundAndRejectValues values : refundAndRejectValues) {
                    JSONObject ob = new JSONObject();
                    ob.put("gid", values.getGid());
                    ob.put("amount", values.getSelected_num());
                    ob.put("sku_key_name", values.getSku_key_name());
                    array.put(ob);
                }
                object.put("item_list", array);
            }
            // A money value of -1 means no amount. Any other value is formatted by df, e.g. 25.5
            // becomes "25.50".
            if (money != -1) {
                object.put("money", df.format(money));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = Utils.sortData(BaseApi.URL_REFUND_REJECT_INFO, Utils.getToken(), null);
        // With no files the body is posted at once. With files, image_list holds the uploaded URIs
        // in the order the upload returns them, and an upload failure reports UPLOAD_FILE_FAIL
        // without posting.
        if (files != null && files.length != 0) {
            FilesUploadLogic.getInstance().uploadMultiFiles(Arrays.asList(files), "order_refund", new FilesUploadLogic.UploadMultiFilesCallback() {
                @Override
                public void uploadSuccess(List<FileUri> uris) {
                    try {
                        JSONArray array = new JSONArray();
                        for (FileUri fileUri : uris) {
                            array.put(fileUri.getUri());
                        }
                        object.put("image_list", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postRequest(url, object.toString(), callBack);
                }

                @Override
                public void uploadFailed() {
                    StatusValues status = new StatusValues();
                    status.setError("UPLOAD_FILE_FAIL");
                    status.setError_message("上传图片失败");
                    callBack.onError(status);
                }
            });
        } else {
            postRequest(url, object.toString(), callBack);
        }
    }
 /**
 * 提交退款凭证
 * @param orid
 * @param desc
 * @param file
* @param callBack
 */
    public void submitCertificateData(final int orid, final String desc, File[] file, final HttpRequestCallBack callBack) {
        // Uses the same build-then-upload pattern as refundAndReject: orid and desc go in first,
        // and image_list is added only after a successful upload.
        final JSONObject object = new JSONObject();
        try {
            object.put("orid", orid);
            object.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = Utils.sortData(BaseApi.URL_ADD_REFUND_PROOF, Utils.getToken(), null);
        if (file != null && file.length != 0) {
            FilesUploadLogic.getInstance().uploadMultiFiles(Arrays.asList(file), "order_refund", new FilesUploadLogic.UploadMultiFilesCallback() {
                @Override
                public void uploadSuccess(List<FileUri> uris) {
                    try {
                        JSONArray array = new JSONArray();
                        for (FileUri fileUri : uris) {
                            array.put(fileUri.getUri());
                        }
                        object.put("image_list", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postRequest(url, object.toString(), callBack);
                }

                @Override
                public void uploadFailed() {
                    StatusValues status = new StatusValues();
                    status.setError("UPLOAD_FILE_FAIL");
                    status.setError_message("上传图片失败");
                    callBack.onError(status);
                }
            });
        } else {
            postRequest(url, object.toString(), callBack);
        }
    }

    /**
     * 获取积分的相关信息
     * @param callBack
     */
    public void getCashAccount(HttpRequestCallBack callBack) {
        // A parameterless GET on GET_USER_ACCOUNT.
        String url = Utils.sortData(BaseApi.GET_USER_ACCOUNT,Utils.getToken(),null);
        getRequest(url, callBack);
    }

    /**
     * 获取积分详情列表
     * @param page
     * @param callBack
     */
    public void getCashAccountList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // page is the only query value.
        list.add("page=" + page);
        String url = Utils.sortData(BaseApi.GET_ACCOUNT_DETAILS,Utils.getToken(),list);
        getRequest(url, callBack);
    }

    /**
     * 获取新品推荐的数据
     * @param page
     * @param callBack
     */
    public void getNewRecommendGoodsList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // page is the only query value for the new-goods list.
        list.add("page=" + page);
        String url = Utils.sortData(BaseApi.GET_NEW_RECOMMEND_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取热门推荐的数据
     * @param page
     * @param callBack
     */
    public void getHotRecommendGoodsList(int page, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // page is the only query value for the popular-goods list.
        list.add("page=" + page);
        String url = Utils.sortData(BaseApi.GET_HOT_RECOMMEND_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 领取优惠券
     * @param id
     * @param callBack
     */
    public void receiveRed(int id, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The id is sent under id to the GET_COUPON endpoint.
        list.add("id=" + id);
        String url = Utils.sortData(BaseApi.GET_COUPON, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取红包列表
     *
     * @param status
     * @param cart
     * @param callBack
     */
    public void getRedPacketListData(int status, Object cart, int page, HttpRequestCallBack callBack) {
        // The list stays empty, since every filter goes into the POST body instead. status is
        // nested, so status 1 and page 2 without a cart give a body with search.status 1 and page
        // 2; -1 leaves out status or page, and a null cart leaves out cart.
        ArrayList<String> list = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            if (cart != null) {
                object.put("cart", cart);
            }
            if (status != -1) {
                JSONObject object2 = new JSONObject();
                object2.put("status", status);
                object.put("search", object2);
            }

            if (page != -1) {
                object.put("page", page);
            }
            String url = Utils.sortData(BaseApi.GET_USER_RED, Utils.getToken(), list);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商店列表
     * @param keyword
     * @param lat
     * @param lng
     * @param callBack
     */
    public void getShopList(String keyword, String lat, String lng, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // Both coordinates are always sent exactly as the caller's strings, and keyword only when
        // non-empty.
        list.add("pos_lat=" + lat);
        list.add("pos_lng=" + lng);
        if (!TextUtils.isEmpty(keyword)) {
            list.add("keyword=" + keyword);
        }
        String url = Utils.sortData(BaseApi.GET_SHOP_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 刷新订单的状态
     * @param orderNo
     * @param callBack
     */
    public void refreshOrderStatus(String orderNo, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The order number travels under order_no.
        list.add("order_no=" + orderNo);
        String url = Utils.sortData(BaseApi.REFRESH_ORDER_STATUS, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取广告列表数据
     * @param lid
     * @param callBack
     */
    public void getAdList(int lid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The ad location id travels under lid.
        list.add("lid=" + lid);
        String url = Utils.sortData(BaseApi.URL_ADVERTISE_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取商品参与得活动数据
     * @param gid
     * @param callBack
     */
    public void getGoodsActivityList(String gid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // A GET carrying gid, whereas getGoodsCouponList posts gid in a body.
        list.add("gid=" + gid);
        String url = Utils.sortData(BaseApi.ACTIVITY_LIST, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * Posts {"gid": gid}; a JSONException means no request and no callback.
     */
    public void getGoodsCouponList(String gid, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("gid", gid);
            String url = Utils.sortData(BaseApi.GOODS_COUPON_LIST, Utils.getToken(), null);
            postRequest(url, object.toString(), callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取优惠卷
     * @param id
     * @param callBack
     */
    public void receiveCoupon(int id, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The id is sent under id to RECEIVE_GOODS_COUPON.
        list.add("id=" + id);
        String url = Utils.sortData(BaseApi.RECEIVE_GOODS_COUPON, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取优惠券列表数据
     * @param status
     * @param cart
     * @param callBack
     */
    public void getUserCouponList(int status, Object cart, HttpRequestCallBack callBack) {
        // Builds the same body as getRedPacketListData, without any page key.
        ArrayList<String> list = new ArrayList<>();
        JSONObject object = new JSONObject();
        try {
            if (cart != null) {
                object.put("cart", cart);
            }
            if (status != -1) {
                JSONObject object2 = new JSONObject();
                object2.put("status", status);
                object.put("search", object2);
            }

            String url = Utils.sortData(BaseApi.USER_COUPON_LIST, Utils.getToken(), list);
            postRequest(url, object.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算总价
     * @param cart
     * @param callBack
     */
    public void post_Calc(String cart, HttpRequestCallBack callBack) {
        // Like getExpressFee, the cart string is the whole POST body.
        String url = Utils.sortData(BaseApi.CALC, Utils.getToken(), null);
        postRequest(url, cart, callBack);
    }

    /**
     * 获取审核成功的退货详情数据
     * @param fid
     * @param callBack
     */
    public void getRefundDetail(int fid, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The id travels under id.
        list.add("id=" + fid);
        String url = Utils.sortData(BaseApi.REFUND_DETAIL, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 申请验货
     * @param orderId
     * @param reason
     * @param desc
     * @param file
     * @param mobile
     * @param callBack
     */
    public void applyAccess(final int orderId, final String reason, final String desc, File[] file, final String mobile, final HttpRequestCallBack callBack) {
        // Uses the same build-then-upload pattern as refundAndReject, with orid, reason, desc and
        // mobile set before any image_list is added.
        final JSONObject object = new JSONObject();
        try {
            object.put("orid", orderId);
            object.put("reason", reason);
            object.put("desc", desc);
            object.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = Utils.sortData(BaseApi.REFUND_REQUIRE_INSPECT, Utils.getToken(), null);
        if (file != null && file.length != 0) {
            FilesUploadLogic.getInstance().uploadMultiFiles(Arrays.asList(file), "order_refund", new FilesUploadLogic.UploadMultiFilesCallback() {
                @Override
                public void uploadSuccess(List<FileUri> uris) {
                    try {
                        JSONArray array = new JSONArray();
                        for (FileUri fileUri : uris) {
                            array.put(fileUri.getUri());
                        }
                        object.put("image_list", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    postRequest(url, object.toString(), callBack);
                }

                @Override
                public void uploadFailed() {
                    StatusValues status = new StatusValues();
                    status.setError("UPLOAD_FILE_FAIL");
                    status.setError_message("上传图片失败");
                    callBack.onError(status);
                }
            });
        } else {
            postRequest(url, object.toString(), callBack);
        }
    }

    /**
     * 获取收款码
     * @param callBack
     */
    public void getPaymentCode(HttpRequestCallBack callBack) {
        // A parameterless GET.
        String url = Utils.sortData(BaseApi.PURCHASE_ACCOUNT_CODE, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取店铺优惠券的使用规则
     * @param callBack
     */
    public void getCouponRules(HttpRequestCallBack callBack) {
        // A parameterless GET for the shop coupon rules.
        String url = Utils.sortData(BaseApi.COUPON_RULE, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取满减的详细信息
     * @param fullCutId
     * @param callBack
     */
    public void getFullCutDetail(int fullCutId, HttpRequestCallBack callBack) {
        ArrayList<String> list = new ArrayList<>();
        // The id travels under full_cut_id.
        list.add("full_cut_id=" + fullCutId);
        String url = Utils.sortData(BaseApi.FULL_CUT_DETAIL, Utils.getToken(), list);
        getRequest(url, callBack);
    }

    /**
     * 获取积分等级的信息
     * @param callBack
     */
    public void getScoreLevel(HttpRequestCallBack callBack) {
        // A parameterless GET for the score level data.
        String url = Utils.sortData(BaseApi.SCORE_LEVEL, Utils.getToken(), null);
        getRequest(url, callBack);
    }

    /**
     * 获取支持的支付方式
     * @param callBack
     */
    public void getPayAway(HttpRequestCallBack callBack) {
        // A parameterless GET for the payment methods.
        String url = Utils.sortData(BaseApi.GET_PAY_AWAY, Utils.getToken(), null);

        getRequest(url, callBack);
    }

    /**
     * 获取发票信息
     * @param callBack
     */
    public void getInvoiceList(HttpRequestCallBack callBack) {
        // A parameterless GET for the invoice list.
        String url = Utils.sortData(BaseApi.INVOICE_LIST, Utils.getToken(), null);

        getRequest(url, callBack);
    }

    /**
     * 编辑或者保存抬头信息
     * @param object
     * @param callBack
     */
    public void saveInvoiceHeard(JSONObject object, HttpRequestCallBack callBack) {
        // The caller's JSONObject is posted exactly as built, so the caller decides every key,
        // including whether an id marks an edit.
        String url = Utils.sortData(BaseApi.INVOICE_EDIT, Utils.getToken(), null);

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 删除抬头信息
     * @param id
     * @param callBack
     */
    public void deleteInvoiceHeard(int id, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The body is just {"id": id}; on failure it is posted empty.
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.INVOICE_DELETE, Utils.getToken(), null);
        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取意见反馈列表
     * @param callBack
     */
    public void postFeedBackList(int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Paging goes in the POST body.
            object.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.FEED_BACK_LIST, Utils.getToken(), null);
        postRequest(url,object.toString(),callBack);
    }

    /**
     * 获取意见反馈详情
     * @param fid
     * @param callBack
     */
    public void postFeedBackDetails(int fid, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // The feedback id is sent as fid.
            object.put("fid",fid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Utils.sortData(BaseApi.FEED_BACK_DETAILS, Utils.getToken(), null);
        postRequest(url,object.toString(),callBack);
    }

    /**
     * 获取意见反馈详情评论列表
     * @param fid
     * @param callBack
     */
    public void postFeedBackCommentList(int fid,int page, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            // Sends fid and page together in one body.
            object.put("fid",fid);
            object.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.FEED_BACK_COMMENT_LIST, Utils.getToken(), null);
        postRequest(url,object.toString(),callBack);
    }

    /**
     * 回复意见反馈
     * @param fid
     * @param content
     * @param list
     * @param callBack
     */
    public void postReplyFeedBack(int fid, String content, List<String> list, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("fid",fid);
            object.put("content",content);
            // image_list is added only for a non-empty list, copying the caller's strings in
            // order.
            if(list != null && list.size() != 0){
                JSONArray array = new JSONArray();
                for(String str : list){
                    array.put(str);
                }
                object.put("image_list",array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.REPLY_FEED_BACK, Utils.getToken(), null);
        postRequest(url, object.toString(), callBack);
    }

    /**
     * 创建意见反馈
     * @param mobile
     * @param content
     * @param list
     * @param callBack
     */
    public void postSaveFeedBack(String mobile, String content, List<String> list, HttpRequestCallBack callBack) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile",mobile);
            object.put("content",content);
            // Same optional image_list handling as postReplyFeedBack, with mobile in place of fid.
            if(list != null && list.size() != 0){
                JSONArray array = new JSONArray();
                for(String str : list){
                    array.put(str);
                }

                object.put("image_list",array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.sortData(BaseApi.SAVE_FEED_BACK, Utils.getToken(), null);
        postRequest(url , object.toString(), callBack);
    }

    /**
     * 获取视频数据
     * @param tvid
     * @param callBack
     */
    public void getTraceVideo(String tvid, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.TRACE_VIDEO, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // The id is sent as tvid in the JSON body.
            object.put("tvid",tvid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取优惠券的详情
     * @param coupon_id
     * @param withGoods_info
     * @param callBack
     */
    public void getCouponDetail(int coupon_id, int withGoods_info, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.COUPON_DETAIL, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            object.put("id",coupon_id);
            // Note the camelCase key withGoodsInfo, unlike the snake_case keys used elsewhere.
            object.put("withGoodsInfo",withGoods_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取评论相关订单的数据
     * @param orderNo
     * @param callBack
     */
    public void getPrepareComment(String orderNo, HttpRequestCallBack callBack) {
        // The order number is posted in the body under order_no.
        String url = Utils.sortData(BaseApi.PREPARE_COMMENT, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            object.put("order_no",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**提交评价的数据
     * @param entity
     * @param callBack
     */
    public void submitData(AppraiseInfoEntity entity, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.URL_GOODS_COMMENT, Utils.getToken(), null);
        // Gson serializes comment_list along with the entity's own field structure, so the nested
        // comments keep whatever shape AppraiseInfoEntity gives them.
        Map<String,Object> map = new HashMap<>();
        map.put("order_no",entity.getOrder_no());
        map.put("shop_score",entity.getShop_score());
        map.put("comment_list",entity.getComment_list());

        postRequest(url, new Gson().toJson(map), callBack);
    }

    /**
     * 取消售后申请
     * @param orderId
     * @param callBack
     */
    public void cancelRefund(int orderId, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.ORDER_CANCEL_REFUND, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // The id is posted in the body under id.
            object.put("id",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取团购的规则
     * @param callBack
     */
    public void getGroupBuyRule(HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.GROUP_BUY_RULE, Utils.getToken(), null);
        // Posts an empty string as the body rather than an empty JSON object.
        postRequest(url, "", callBack);
    }

    /**
     * 获取团购的列表
     * @param type
     * @param callBack
     */
    public void getGroupBuyList(int type, int page, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.GROUP_BUY_LIST, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // type is sent as search_status, together with page.
            object.put("search_status",type);
            object.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 团购的详情
     * @param gid
     * @param callBack
     */
    public void getGroupBuyDetail(int gid, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.GROUP_BUY_DETAIL, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // The argument is sent under id, not gid.
            object.put("id",gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 检查当前团购的数据
     * @param gid
     * @param callBack
     */
    public void checkGoodsGroupBuy(int gid, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.CHECK_GOODS_GROUP_BUY, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // This one uses the key gid.
            object.put("gid",gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 取消验货
     * @param id
     * @param callBack
     */
    public void cancelInspect(int id, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.CANCEL_INSPECT, Utils.getToken(), null);
        JSONObject object = new JSONObject();
        try {
            // The id is posted under id.
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        postRequest(url, object.toString(), callBack);
    }

    /**
     * 获取我的团购活动列表
     * @param searchGroupBuyStatus
     * @param searchGroupStatus
     * @param searchOrderStatus
     * @param page
     * @param callBack
     */
    public void getUserGroupBuyList(int[] searchGroupBuyStatus, int[] searchGroupStatus, int[] searchOrderStatus, int page, HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.MY_GROUP_BUY_LIST, Utils.getToken(), null);
        Map<String,Object> param = new HashMap<>();
        // Gson writes each int array as a JSON array, so {1, 2} becomes [1,2], alongside a numeric
        // page.
        param.put("search_group_buy_status",searchGroupBuyStatus);
        param.put("search_group_status",searchGroupStatus);
        param.put("search_order_status",searchOrderStatus);
        param.put("page",page);

        postRequest(url, new Gson().toJson(param), callBack);
    }

    /**
     * 获取我的团购活动数量
     * @param callBack
     */
    public void myGroupBuyCount(HttpRequestCallBack callBack) {
        String url = Utils.sortData(BaseApi.MY_GROUP_BUY_COUNT, Utils.getToken(), null);
        // Like getGroupBuyRule, it posts an empty string body.
        postRequest(url, "", callBack);
    }

    /**
     * 获取失效列表
     * @param callBack
     */
    public void getInvalidList(HttpRequestCallBack callBack) {
        // A parameterless GET for the invalid list.
        String url = Utils.sortData(BaseApi.INVALID_LIST, Utils.getToken(), null);
        getRequest(url, callBack);
    }

}
