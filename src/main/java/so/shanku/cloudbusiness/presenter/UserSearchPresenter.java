/*
 * Contract for hot-search lists by type and for reading and deleting search history.
 */
package so.shanku.cloudbusiness.presenter;

public interface UserSearchPresenter {
    void getUserSearchHotList(int type);

    void getUserSearchHistoryList();

    void getDeleteSearchHistoryList();
}
