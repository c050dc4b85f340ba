/*
 * Callbacks for a paged withdraw list: first page with Page info, empty state, appended pages, end
 * of data, and failures either when loading more or for the whole view.
 */
package so.shanku.cloudbusiness.business.view;

import java.util.List;

import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface WithdrawListView {

    void initData(List<WithdrawItemValues> list, Page page);

    void showNoDataView();

    void loadMoreData(List<WithdrawItemValues> list);

    void showNoMoreData();

    void getMoreFail(StatusValues se);

    void showFailView(StatusValues se);
}
