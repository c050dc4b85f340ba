/*
 * Contract for loading one refund's progress record by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface RejectedProgressPresenter {

    void getRejectedProgressInfo(int refundId);

}
