/*
 * Contract for posting a refund's shipping details by refund id.
 */
package so.shanku.cloudbusiness.presenter;

public interface RejectedSubmitInfoPresenter {

    void postRejectedSubmitInfo(int refundId, String contactNumber, String expCode, String deliveryMan);
    //提交物流信息

}
