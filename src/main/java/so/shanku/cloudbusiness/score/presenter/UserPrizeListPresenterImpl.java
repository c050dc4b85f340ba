/*
 * Loads one page of the current user's prize records from the shared ScoreRequestModelImpl and
 * passes them to a PrizeListView. Errors go to getPrizeFailed unchanged; on success the
 * "score_lucky_user_list" array is parsed into PrizeValue objects, and the page info, when
 * present, is parsed alongside.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.PrizeValue;
import so.shanku.cloudbusiness.score.view.PrizeListView;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 当前用户中奖列表
 */

public class UserPrizeListPresenterImpl implements UserPrizeListPresenter {

    private PrizeListView view;
    private ScoreRequestModelImpl model;

    public UserPrizeListPresenterImpl(PrizeListView view) {
        this.view = view;
        this.model = ScoreRequestModelImpl.getInstance();
    }


    /**
     * The page number goes to the model unchanged; unlike the try-out presenters, page 1 and later
     * pages reach the view through the same method.
     */
    @Override
    public void getPrizeList(int page) {
        model.getPrizeList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getPrizeFailed(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();

                List<PrizeValue> prizeList = gson.fromJson(object
                        .optJSONArray("score_lucky_user_list").toString(), new TypeToken<List<PrizeValue>>() {
                }.getType());
                // Stays null when the reply has no "page" key.
                Page page = null;
                if (object.has("page")) {
                    page = gson.fromJson(object.optJSONObject("page").toString(), Page.class);
                }

                // Without page info (null) the view cannot tell whether more pages exist.
                view.getPrizeList(prizeList, page);

            }
        });
    }
}
