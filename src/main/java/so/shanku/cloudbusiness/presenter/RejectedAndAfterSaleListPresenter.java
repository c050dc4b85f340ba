/*
 * Contract for paging the refund list and for deleting or cancelling one refund.
 */
package so.shanku.cloudbusiness.presenter;

public interface RejectedAndAfterSaleListPresenter {

    void getRejectedAndAfterSaleList(int page);
    void deleteRejectedAndAfterSale(int refundId);
    void cancelRefund(int refundId);
}
