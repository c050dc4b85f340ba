/*
 * Feeds the score history screen: the paged score record list and the future-score list come from
 * ScoreRequestModelImpl, and the level summary from BaseRequestModelImpl, each parsed from JSON
 * and passed to ScoreListView. Both list requests report failures through the same
 * getScoreListFailed method, while level errors are not forwarded.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.FutureScoreValue;
import so.shanku.cloudbusiness.score.value.ScoreValue;
import so.shanku.cloudbusiness.score.view.ScoreListView;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class ScoreListPresenterImpl implements ScoreListPresenter{
    private ScoreListView view;
    private ScoreRequestModelImpl model;
    public ScoreListPresenterImpl(ScoreListView view){
        this.view = view;
        model = ScoreRequestModelImpl.getInstance();
    }

    @Override
    public void getScoreList(int currentPage) {
        model.getScoreList(currentPage, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.getScoreListFailed(status);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                Gson gson = new Gson();
                // The reply is expected to hold both a list array and a page object; each is
                // converted separately with the same Gson instance.
                List<ScoreValue> list = gson.fromJson(obj.optJSONArray("list").toString(),new TypeToken<List<ScoreValue>>(){}.getType());
                Page page = gson.fromJson(obj.optJSONObject("page").toString(),Page.class);
                view.getScoreListSuccess(list,page);
            }
        });
    }

    @Override
    public void getFutureScoreList(int currentPage) {
        model.getFutureScoreList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.getScoreListFailed(status);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                // The future total score is read from the same reply as its list, so one request
                // fills both.
                int futureScore = obj.optInt("score");
                Gson gson = new Gson();
                List<FutureScoreValue> list = gson.fromJson(obj.optJSONArray("list").toString(),new TypeToken<List<FutureScoreValue>>(){}.getType());
                view.getFutureScoreListSuccess(list,futureScore);
            }
        });
    }

    @Override
    public void getScoreDetail() {
        BaseRequestModelImpl.getInstance().getScoreLevel(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                // Parsed the same way as in MyScorePresenterImpl.getScoreLevel: missing fields
                // fall back to 0 or an empty title.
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
