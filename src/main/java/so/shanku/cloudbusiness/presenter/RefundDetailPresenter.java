/*
 * Contract for loading one refund's details by its id.
 */
package so.shanku.cloudbusiness.presenter;

public interface RefundDetailPresenter {
    void getRefundDetail(int refundId);
}
