/*
 * Fetches pages of score trial items and submits trial applications, reporting each outcome to a
 * ScoreTryOutView. The page number decides which view methods are used: page 1 drives the
 * first-load states (initial data, no data, failure), and any later page drives the load-more
 * states. Both requests go through the shared ScoreRequestModelImpl instance.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.score.view.ScoreTryOutView;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 积分试用 Presenter 实现类
 */

public class ScoreTryOutPresenterImpl implements ScoreTryOutPresenter {

    private ScoreTryOutView view;
    private ScoreRequestModelImpl model;

    public ScoreTryOutPresenterImpl(ScoreTryOutView view) {
        this.view = view;
        this.model = ScoreRequestModelImpl.getInstance();
    }

    /**
     * page is final because the callback reads it; type and page are passed to the model
     * unchanged.
     */
    @Override
    public void getScoreTryOutList(int type, final int page) {
        model.getScoreTryOutList(-1, type, page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {

                // On page 1 the failure is shown as the screen's fail state; on a later page the
                // view is only told that loading more failed.
                if (page == 1)
                    view.showFailView(values);
                else
                    view.getMoreFail(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                List<ScoreTryOutValue> valueList = gson.fromJson(object.optJSONArray("score_tryout_list")
                        .toString(), new TypeToken<List<ScoreTryOutValue>>() {
                }.getType());

                Page pageInfo = gson.fromJson(object.optJSONObject("page").toString(), Page.class);

                // A null or empty list means no results: for page 1 that calls showNoDataView, for
                // page 3 it calls noMoreData.
                if (valueList == null || valueList.size() == 0) {
                    if (page == 1) {
                        view.showNoDataView();
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (page == 1) {
                        view.initData(valueList, pageInfo);
                    } else {
                        view.loadMoreData(valueList, pageInfo);
                    }
                }

            }
        });
    }

    /**
     * Sends the item's id together with stId, and on success hands the very ScoreTryOutValue
     * passed in back to the view.
     */
    @Override
    public void requireTryOut(final ScoreTryOutValue value, int stId) {
        model.requireScoreTryOut(value.getId(), stId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.requireTryOutFailed(values);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.requireTryOutSuccess(value);
            }
        });
    }

}
