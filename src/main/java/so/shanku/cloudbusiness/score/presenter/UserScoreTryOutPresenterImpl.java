/*
 * Loads pages of the current user's score trial records and routes them to a UserScoreTryOutView.
 * Page 1 uses the first-load methods (initData, showNoDataView, showFailView), and later pages use
 * the load-more ones (loadMoreData, noMoreData, getMoreFail), so one view handles both a fresh
 * load and loading further pages. Requests go through the shared ScoreRequestModelImpl instance.
 */
package so.shanku.cloudbusiness.score.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.score.model.ScoreRequestModelImpl;
import so.shanku.cloudbusiness.score.value.UserScoreTryOutValue;
import so.shanku.cloudbusiness.score.view.UserScoreTryOutView;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 当前用户积分试用列表
 */

public class UserScoreTryOutPresenterImpl implements UserScoreTryOutPresenter {

    private UserScoreTryOutView view;
    private ScoreRequestModelImpl model;

    public UserScoreTryOutPresenterImpl(UserScoreTryOutView view) {
        this.view = view;
        this.model = ScoreRequestModelImpl.getInstance();
    }

    /**
     * page is final because the callback reads it to choose between the first-load and load-more
     * view methods.
     */
    @Override
    public void getUserScoreTryOutList(final int page) {
        model.getUserScoreTryOutList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                if (page == 1) {
                    view.showFailView(values);
                } else {
                    view.getMoreFail(values);
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();

                List<UserScoreTryOutValue> tryOutValueList =
                        gson.fromJson(object.optJSONArray("score_tryout_user_list").toString(),
                                new TypeToken<List<UserScoreTryOutValue>>() {
                                }.getType());

                // Page info is parsed before the emptiness check, but only the non-empty branches
                // pass it to the view.
                Page pageInfo = gson.fromJson(object.optJSONObject("page").toString(), Page.class);

                // For example, an empty list for page 3 calls noMoreData, while an empty list for
                // page 1 calls showNoDataView.
                if (tryOutValueList == null || tryOutValueList.size() == 0) {
                    if (page == 1) {
                        view.showNoDataView();
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (page == 1) {
                        view.initData(tryOutValueList, pageInfo);
                    } else {
                        view.loadMoreData(tryOutValueList, pageInfo);
                    }
                }

            }
        });
    }
}
