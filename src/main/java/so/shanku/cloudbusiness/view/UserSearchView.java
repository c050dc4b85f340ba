/*
 * Reports the results of loading hot searches, loading the search history as plain strings, and
 * clearing that history. Each operation pairs a success callback with a failure callback that
 * receives a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.SearchValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface UserSearchView {
    void getSearchHotSuccess(ArrayList<SearchValues> values);

    void getSearchHotFail(StatusValues status);

    void getSearchHistorySuccess(ArrayList<String> values);

    void getSearchHistoryFail(StatusValues status);

    void getDeleteSearchHistorySuccess();

    void getDeleteSearchHistoryFail(StatusValues status);
}
