/*
 * Contract for requesting one page of commission-share records.
 */
package so.shanku.cloudbusiness.presenter;

public interface CommissionSharePresenter {
    public void getCommissionShareList(int page);
}
