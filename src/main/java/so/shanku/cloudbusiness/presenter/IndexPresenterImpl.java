/*
 * Drives the home screen: it loads the index page data, claims red packets and coupons, and runs a
 * two-step new-user coupon claim. getIndexPage sends the request, and ansydata splits the response
 * into ten lists kept as fields. Nine of these lists hold ad items built by asyjson and one holds
 * goods. ansydata then pushes every list to the view and stores the raw JSON in the ACache set
 * through setaCache. The lists live as long as the presenter and are refilled in place on each
 * load, while each claim method parses one object from its reply and calls the view's success or
 * failure method.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.ACache;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.LocationValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.IndexView;

public class IndexPresenterImpl implements IndexPresenter {
    /**
     * There is one list per key of the index response. All are created once in the constructor,
     * then cleared and refilled by ansydata, so the view is handed the same list objects on every
     * load.
     */
    private ArrayList<IndexAdValues> ad1list;
    private ArrayList<IndexAdValues> ad2list;
    private ArrayList<IndexAdValues> ad3list;
    private ArrayList<IndexAdValues> ad4list;
    private ArrayList<IndexAdValues> ad5list;
    private ArrayList<IndexAdValues> ad6list;
    private ArrayList<IndexAdValues> nav_list;
    private ArrayList<IndexAdValues> today_list;
    private ArrayList<IndexAdValues> new_list;
    private ArrayList<GoodsValues> interest_goods_list;
    private IndexView indexView;
    private BaseRequestModelImpl requestModel;
    /**
     * Not set by the constructor; it must be supplied through setaCache before an index response
     * arrives, because ansydata writes to it.
     */
    private ACache aCache;

    public IndexPresenterImpl(IndexView indexView) {
        ad1list= new ArrayList<IndexAdValues>();
        ad2list= new ArrayList<IndexAdValues>();
        ad3list= new ArrayList<IndexAdValues>();
        ad4list= new ArrayList<IndexAdValues>();
        ad5list= new ArrayList<IndexAdValues>();
        ad6list= new ArrayList<IndexAdValues>();
        nav_list= new ArrayList<IndexAdValues>();
        today_list= new ArrayList<IndexAdValues>();
        new_list= new ArrayList<IndexAdValues>();
        interest_goods_list= new ArrayList<GoodsValues>();
        this.indexView = indexView;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getIndexPage(String data) {
        requestModel.get_IndexPage(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // All parsing and view updates happen in ansydata; a request failure goes straight
                // to getDataFail without touching the lists.
                ansydata(jsonObject);
            }

            @Override
            public void onError(StatusValues statusValues) {
                indexView.getDataFail(statusValues);
            }
        });

    }

    @Override
    public void receiveRed(int id) {
        requestModel.receiveRed(id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // optJSONObject returns null when user_red is missing or is not an object. The
                    // toString call then throws, and the catch only prints it, so the view gets
                    // neither receiveRedSuccess nor receiveRedFailed.
                    JSONObject red = jsonObject.optJSONObject("user_red");
                    UserRedPacketValue valve = new Gson().fromJson(red.toString(),UserRedPacketValue.class);
                    indexView.receiveRedSuccess(valve);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                indexView.receiveRedFailed(statusValues);
            }
        });
    }

    /*
   新用户领取
    */
    @Override
    public void receiveNewUserCoupon() {
        // First asks the server, with the action check, whether this user has already claimed;
        // only a reply with is_received equal to 0 leads to the second request with the action
        // receive.
        requestModel.get_Coupon("check", new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A check reply without is_received ends here, and no view callback is made at
                // all.
                if (jsonObject.has("is_received")){
                    try {
                        if (jsonObject.getInt("is_received") == 0) {
                            requestModel.get_Coupon("receive", new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    // Stays -1 when the receive reply has no is_received key, and
                                    // the view is given that -1 unchanged.
                                    int received = -1;
                                    try {
                                        String pic = "";
                                        int pic_width = 0;
                                        int pic_height = 0;
                                        if (jsonObject.has("is_received")){
                                            received = jsonObject.getInt("is_received");
                                        }
                                        // The picture and its size are read as a group. With pic
                                        // present, a missing pic_width or pic_height makes getInt
                                        // throw JSONException, and the claim is reported as
                                        // failed. With pic absent, the view gets an empty string
                                        // and a size of 0 by 0.
                                        if (jsonObject.has("pic")) {
                                            pic = jsonObject.getString("pic");
                                            pic_width = jsonObject.getInt("pic_width");
                                            pic_height = jsonObject.getInt("pic_height");
                                        }

                                        indexView.receiveNewUserCouponSuccess(pic, pic_width, pic_height, received);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        StatusValues statusValues = new StatusValues();
                                        statusValues.setError_message("领取失败");
                                        indexView.receiveNewUserCouponFailed(statusValues);
                                    }
                                }

                                @Override
                                public void onError(StatusValues statusValues) {
                                    indexView.receiveNewUserCouponFailed(statusValues);
                                }
                            });
                        } else {
                            // Any is_received other than 0, for example 1, means the coupon was
                            // already claimed; this goes to the failure callback with a fixed
                            // message and no second request.
                            StatusValues statusValues = new StatusValues();
                            statusValues.setError_message("您已经领取过了");
                            indexView.receiveNewUserCouponFailed(statusValues);
                        }
                    }catch (Exception e){
                        // Catches a non-integer is_received from getInt; the nested receive
                        // request runs through its own callback, so its errors are handled there
                        // and not here.
                        e.printStackTrace();
                        StatusValues statusValues = new StatusValues();
                        statusValues.setError_message("领取失败");
                        indexView.receiveNewUserCouponFailed(statusValues);
                    }
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                indexView.receiveNewUserCouponFailed(statusValues);
            }
        });
    }

    /*
    领取优惠券
  */
    @Override
    public void receiveCoupon(int coupon_id) {
        requestModel.receiveCoupon(coupon_id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Same shape as receiveRed: a missing user_coupon object throws on toString,
                    // the exception is only printed, and no view method is called.
                    JSONObject red = jsonObject.optJSONObject("user_coupon");
                    UserCouponValue valve = new Gson().fromJson(red.toString(),UserCouponValue.class);
                    indexView.receiveCouponSuccess(valve);
                }catch (Exception e){
                    try {
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                indexView.receiveCouponFailed(statusValues);
            }
        });
    }

    /**
     * Parses a full index response. Each list is rebuilt only when its key is present, so a
     * missing key leaves that list as it was after the previous load. Any exception stops the
     * parse, skips every view setter and the cache write, and is only printed.
     */
    public void ansydata(JSONObject jsonObject) {
        try {
            if (jsonObject.has("ad1_list")) {
                // Clearing before appending stops the list from doubling up on a later load; for
                // example, a second response with two ad1 items leaves two items, not four.
                if (ad1list.size() > 0) {
                    ad1list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad1_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad1 = js.getJSONObject(i);
                    // asyjson returns null for an item it cannot parse, so the list can hold null
                    // entries and keeps the same length as the JSON array.
                    ad1list.add(asyjson(ad1));
                }
            }
            if (jsonObject.has("ad2_list")) {
                if (ad2list.size() > 0) {
                    ad2list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad2_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad2 = js.getJSONObject(i);
                    ad2list.add(asyjson(ad2));
                }
            }
            if (jsonObject.has("ad3_list")) {
                if (ad3list.size() > 0) {
                    ad3list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad3_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad3 = js.getJSONObject(i);
                    ad3list.add(asyjson(ad3));
                }
            }
            if (jsonObject.has("ad4_list")) {
                if (ad4list.size() > 0) {
                    ad4list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad4_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad4 = js.getJSONObject(i);
                    ad4list.add(asyjson(ad4));
                }
            }
            if (jsonObject.has("ad5_list")) {
                if (ad5list.size() > 0) {
                    ad5list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad5_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad5 = js.getJSONObject(i);
                    ad5list.add(asyjson(ad5));
                }
            }
            if (jsonObject.has("ad6_list")) {
                if (ad6list.size() > 0) {
                    ad6list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("ad6_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject ad6 = js.getJSONObject(i);
                    ad6list.add(asyjson(ad6));
                }
            }
            if (jsonObject.has("nav_list")) {
                if (nav_list.size() > 0) {
                    nav_list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("nav_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject nav = js.getJSONObject(i);
                    nav_list.add(asyjson(nav));
                }
            }
            // Unlike the other keys, like_list holds plain goods, which are parsed straight into
            // GoodsValues instead of going through asyjson as ad items.
            if (jsonObject.has("like_list")) {
                if (interest_goods_list.size() > 0) {
                    interest_goods_list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("like_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject like = js.getJSONObject(i);
                    GoodsValues valve = new Gson().fromJson(like.toString(), GoodsValues.class);
                    interest_goods_list.add(valve);
                }
            }
            // today_special_list fills today_list, which reaches the view through setToday.
            if (jsonObject.has("today_special_list")) {
                if (today_list.size() > 0) {
                    today_list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("today_special_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject today = js.getJSONObject(i);
                    today_list.add(asyjson(today));
                }
            }
            // recommend_list fills new_list, which reaches the view through setNewData.
            if (jsonObject.has("recommend_list")) {
                if (new_list.size() > 0) {
                    new_list.clear();
                }

                JSONArray js = jsonObject.getJSONArray("recommend_list");
                for (int i = 0; i < js.length(); i++) {
                    JSONObject today = js.getJSONObject(i);
                    new_list.add(asyjson(today));
                }
            }
            // These setters run only after every present key has parsed, always in this order, and
            // each one gets its full list even when its key was absent from this response.
            indexView.setTopAd(ad1list);
            indexView.setAd2(ad2list);
            indexView.setInterest_goods(interest_goods_list);
            indexView.setAd3(ad3list);
            indexView.setAd4(ad4list);
            indexView.setAd5(ad5list);
            indexView.setAd6(ad6list);
            indexView.setNav(nav_list);
            indexView.setNewData(new_list);
           indexView.setToday(today_list);
            // The raw response is cached under indexfragment only after the view has been updated;
            // if aCache was never set, this put throws into the catch below after the setters have
            // already run.
            aCache.put("indexfragment",jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Builds one ad item. Gson fills the top-level fields, then goods and location, when present,
     * are parsed again from their own objects and set explicitly as GoodsValues and
     * LocationValues. Any failure is printed and yields null instead of throwing.
     */
    private IndexAdValues asyjson(JSONObject res) {
        try {
            IndexAdValues valves = new Gson().fromJson(res.toString(), IndexAdValues.class);
            if (res.has("goods")) {
                JSONObject goods = res.getJSONObject("goods");
                GoodsValues values = new Gson().fromJson(goods.toString(), GoodsValues.class);
                valves.setGoods(values);

            }
            if (res.has("location")) {
                JSONObject loc = res.getJSONObject("location");
                LocationValues values = new Gson().fromJson(loc.toString(), LocationValues.class);
                valves.setLocation(values);
            }
            return valves;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the cache that ansydata writes the raw index response into, or null if setaCache was
     * never called.
     */
    public ACache getaCache() {
        return aCache;
    }

    public void setaCache(ACache aCache) {
        this.aCache = aCache;
    }
}
