/*
 * Loads the data for the user's score page and pushes each result to a MyScoreView. Ad and goods
 * lists and the level summary come through the shared BaseRequestModelImpl, while future score and
 * rules go through the ScoreRequestModelImpl singleton. Each request is independent, and every
 * error callback is empty, so the view is told only about successes.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.view.MyScoreView;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.StatusValues;

public class MyScorePresenterImpl implements MyScorePresenter{
    private MyScoreView view;

    /**
     * Held from construction; the score-specific requests skip it and use the
     * ScoreRequestModelImpl singleton instead.
     */
    private BaseRequestModelImpl model;

    public MyScorePresenterImpl(MyScoreView view){
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAdList(int category) {
        // ad category 17 is always requested, whatever is passed in
        model.getAdList(17, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                // The view is called only when da_list is present; a reply without it leaves the
                // view untouched, as do errors.
                if (obj.has("da_list")) {
                    JSONArray array = obj.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> adList = gson.fromJson(array.toString(),new TypeToken<List<IndexAdValues>>(){}.getType());
                    view.getAdListSuccess(adList);
                }
            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }

    @Override
    public void getGoodsList() {
        // Same parsing as getAdList but with category 22, delivered to getScoreGoodsList; the
        // entries are the same IndexAdValues type.
        model.getAdList(22, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                if (obj.has("da_list")) {
                    JSONArray array = obj.optJSONArray("da_list");
                    Gson gson = new Gson();
                    List<IndexAdValues> scoreGoodsList = gson.fromJson(array.toString(),new TypeToken<List<IndexAdValues>>(){}.getType());
                    view.getScoreGoodsList(scoreGoodsList);
                }
            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }

    @Override
    public void getFutureScore() {
        ScoreRequestModelImpl.getInstance().getFutureScoreList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                // optInt yields 0 when score is missing, so the view then receives zero rather
                // than an error.
                int score = obj.optInt("score");
                view.getFutureScoreSuccess(score);
            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }

    @Override
    public void getScoreRule() {
        ScoreRequestModelImpl.getInstance().getScoreRule(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                // The rules text is passed as a raw string; optString gives an empty string if it
                // is absent.
                String rules = obj.optString("rules");
                view.getScoreRuleSuccess(rules);
            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }

    @Override
    public void getScoreLevel() {
        model.getScoreLevel(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Missing fields fall back to 0 or an empty title, so on success the view always
                // receives three values.
                int score = obj.optInt("score");
                String title = obj.optString("title");
                int next_need_score = obj.optInt("next_need_score");
                view.getScoreLevelSuccess(score,title,next_need_score);
            }

            @Override
            public void onError(StatusValues status) {

            }
        });
    }
}
