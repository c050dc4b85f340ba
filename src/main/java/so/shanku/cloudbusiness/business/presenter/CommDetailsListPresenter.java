package so.shanku.cloudbusiness.business.presenter;

public interface CommDetailsListPresenter {
    /**
     * Loads one page of commission details by page index.
     */
    void getCommDeatails(int page_index);
}
