/*
 * Loads the data for a score mall screen and hands it to a ScoreMallView: a goods list from the
 * score request model and four lists of ad entries from the base request model. Each public method
 * starts one request with an anonymous HttpRequestCallBack, whose onSuccess parses the JSON reply
 * with Gson and calls the matching view method. The presenter keeps no state beyond its view and
 * model references, so the methods can be called in any order and each result reaches the view on
 * its own.
 */
package so.shanku.cloudbusiness.score.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.view.ScoreMallView;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 积分商城 Presenter
 */

public class ScoreMallPresenterImpl implements ScoreMallPresenter {

    /**
     * Receives every parsed result; assigned only in the constructor.
     */
    private ScoreMallView view;
    private ScoreRequestModelImpl model;

    public ScoreMallPresenterImpl(ScoreMallView view) {
        this.view = view;
        // Goods requests go through this shared ScoreRequestModelImpl instance, while the ad lists
        // call BaseRequestModelImpl.getInstance() each time.
        this.model = ScoreRequestModelImpl.getInstance();
    }

    /**
     * Maps sortType to a sort field, an order and a boolean flag for getScoreGoodsList; for
     * example, sortType 2 asks for field "id" in order "DESC" with the flag false.
     */
    @Override
    public void getGoodsList(int sortType, int page) {
        // One callback serves every sort type, so the view gets the same success and failure calls
        // whatever the sort.
        HttpRequestCallBack callBack = new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getGoodsListFailed(values);
            }

            @Override
            public void onSuccess(JSONObject object) {

                // optJSONArray returns null when the key is missing or not an array; the guard
                // below then keeps the empty list, so a missing goods list reaches the view as an
                // empty list.
                JSONArray jsonArray = object.optJSONArray("score_goods_list");
                Gson gson = new Gson();
                List<ScoreGoodsValue> valueList = new ArrayList<>();

                if (jsonArray != null) {
                    // The anonymous TypeToken keeps the List<ScoreGoodsValue> element type past
                    // erasure, so Gson builds ScoreGoodsValue objects.
                    valueList = gson.fromJson(jsonArray.toString(), new TypeToken<List<ScoreGoodsValue>>() {
                    }.getType());
                }
                Page pageInfo = new Page();
                if (object.has("page")) {
                    // parsed result is not passed on; the view gets an empty Page
                    gson.fromJson(object.optJSONObject("page").toString(), Page.class);
                }

                // Called even when there are no goods, so the view must accept an empty list.
                view.getGoodsListSuccess(valueList, pageInfo);
            }
        };
        // Types 1 and 3 both send empty field and order strings and differ only in the flag. A
        // sortType outside 0 to 3 matches no branch, so no request is sent and neither view method
        // is called.
        if (sortType == 0) {
            model.getScoreGoodsList("time", "ASC", false, 0, callBack);
        } else if (sortType == 1){
            model.getScoreGoodsList("", "", false, 0, callBack);
        } else if (sortType == 2) {
            model.getScoreGoodsList("id", "DESC", false, 0, callBack);
        } else if (sortType == 3) {
            model.getScoreGoodsList("", "", true, 0, callBack);
        }
    }

    /**
     * Requests ad list 18 and delivers the parsed entries to the view's banner list.
     */
    @Override
    public void getBannerAdList() {
        BaseRequestModelImpl.getInstance().getAdList(18, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                Log.i("sss", "sss");
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Without a "da_list" key the view is not called at all.
                if (object.has("da_list")) {
                    JSONArray adJsonArray = object.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> adValuesList = gson
                            .fromJson(adJsonArray.toString(), new TypeToken<List<IndexAdValues>>() {
                            }.getType());
                    view.getBannerList(adValuesList);
                }
            }
        });
    }

    /**
     * Same flow as getBannerAdList, but for ad list 21, delivered to getNoticeList.
     */
    @Override
    public void getNoticeList() {
        BaseRequestModelImpl.getInstance().getAdList(21, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object.has("da_list")) {
                    JSONArray adJsonArray = object.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> adValuesList = gson
                            .fromJson(adJsonArray.toString(), new TypeToken<List<IndexAdValues>>() {
                            }.getType());
                    view.getNoticeList(adValuesList);
                }
            }
        });
    }

    /**
     * Same flow for ad list 19, delivered to the view's getAdList.
     */
    @Override
    public void getAdList() {
        BaseRequestModelImpl.getInstance().getAdList(19, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object.has("da_list")) {
                    JSONArray adJsonArray = object.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> adValuesList = gson
                            .fromJson(adJsonArray.toString(), new TypeToken<List<IndexAdValues>>() {
                            }.getType());
                    view.getAdList(adValuesList);
                }
            }
        });
    }

    /**
     * Same flow for ad list 20; the entries are parsed as IndexAdValues like the other ad lists
     * and go to getShopList.
     */
    @Override
    public void getShopList() {
        BaseRequestModelImpl.getInstance().getAdList(20, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object.has("da_list")) {
                    JSONArray adJsonArray = object.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> adValuesList = gson
                            .fromJson(adJsonArray.toString(), new TypeToken<List<IndexAdValues>>() {
                            }.getType());
                    view.getShopList(adValuesList);
                }
            }
        });
    }

}
