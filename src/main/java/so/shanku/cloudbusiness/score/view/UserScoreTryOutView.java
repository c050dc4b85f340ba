/*
 * Callbacks for a user's own try-out list, with the same paging set as ScoreTryOutView but with
 * UserScoreTryOutValue items: first page, empty state, failure, more pages, end of list and
 * load-more failure. It has no apply callbacks.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.UserScoreTryOutValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface UserScoreTryOutView {
    void showNoDataView();

    void initData(List<UserScoreTryOutValue> scoreTryOutValueList, Page page);

    void showFailView(StatusValues statusValues);

    void loadMoreData(List<UserScoreTryOutValue> scoreTryOutValueList,Page page);

    void noMoreData();

    void getMoreFail(StatusValues statusValues);

}
