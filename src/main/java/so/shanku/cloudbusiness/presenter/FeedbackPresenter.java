/*
 * Declares submitting feedback text with contact details and a type.
 */
package so.shanku.cloudbusiness.presenter;

public interface FeedbackPresenter {
    void submitFeedback(String content, String contact, String type);

}
