/*
 * Loads score goods for the exchange fragment: getGoodsList maps a sort tab index onto
 * ScoreRequestModelImpl.getScoreGoodsList arguments and reports the parsed list and paging info,
 * or the failure, to the view.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.view.ScoreGoodsExchangeFragmentView;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class ScoreGoodsExchangePresenterImpl implements ScoreGoodsExchangePresenter{
    private ScoreGoodsExchangeFragmentView view;
    private ScoreRequestModelImpl model;
    public ScoreGoodsExchangePresenterImpl(ScoreGoodsExchangeFragmentView view){
        this.view = view;
        model = ScoreRequestModelImpl.getInstance();
    }

    @Override
    public void getGoodsList(final int sortType, int currentPage) {
        HttpRequestCallBack callback = new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                JSONArray array = obj.optJSONArray("score_goods_list");
                Gson gson = new Gson();
                // A reply without score_goods_list gives the view a null list, and a missing page
                // gives a null Page; the view must accept both.
                List<ScoreGoodsValue> mData = null;
                if (array != null){
                    mData = gson.fromJson(array.toString(),new TypeToken<List<ScoreGoodsValue>>(){}.getType());
                }
                Page page = null;
                if (obj.has("page")) {
                    JSONObject pageObj = obj.optJSONObject("page");
                    page = gson.fromJson(pageObj.toString(), Page.class);
                }
                view.getGoodsListSuccess(mData, page);
            }

            @Override
            public void onError(StatusValues status) {
                view.getGoodsListFailed(status);
            }
        };
        // 0 sorts by time ascending, 1 sends no sort fields, 2 sorts by id descending, and 3 asks
        // only for score goods; goodsId is always 0, so the model's sort branch is used. Any other
        // value sends no request and the view is not called.
        if (sortType == 0){
            model.getScoreGoodsList("time","ASC",false,0,callback);
        }else if(sortType == 1){
            model.getScoreGoodsList("","",false,0,callback);
        }else if (sortType == 2){
            model.getScoreGoodsList("id","DESC",false,0,callback);
        }else if (sortType == 3){
            model.getScoreGoodsList("","",true,0,callback);
        }
    }
}
