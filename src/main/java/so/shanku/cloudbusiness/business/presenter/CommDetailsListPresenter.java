package so.shanku.cloudbusiness.business.presenter;

public interface CommDetailsListPresenter {
    /**
     * Loads one page of commission details over the last day range, by page index.
     */
    void getCommDeatails(int day, int page_index);
}
