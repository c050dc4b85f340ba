/*
 * Callbacks for a paged try-out list: first-page results, an empty state and a failure, then
 * further pages, an end-of-list signal and a load-more failure. It also reports the success or
 * failure of applying for one try-out.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ScoreTryOutView {
    void showNoDataView();

    void initData(List<ScoreTryOutValue> scoreTryOutValueList, Page page);

    void showFailView(StatusValues statusValues);

    void loadMoreData(List<ScoreTryOutValue> scoreTryOutValueList,Page page);

    void noMoreData();

    void getMoreFail(StatusValues statusValues);

    void requireTryOutSuccess(ScoreTryOutValue scoreTryOutValue);

    void requireTryOutFailed(StatusValues statusValues);
}
