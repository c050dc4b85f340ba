/*
 * Contract for loading a return's details and posting its shipping information.
 */
package so.shanku.cloudbusiness.presenter;

public interface RejectedAboutPresenter {

    void getRejectedAbout(int refundId);
    void postRejectedSubmitInfo(int refundId, String contactNumber, String expCode, String deliveryMan);

}
