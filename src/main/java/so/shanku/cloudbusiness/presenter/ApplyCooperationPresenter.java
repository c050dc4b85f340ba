/*
 * Queries the current cooperation application status.
 */
package so.shanku.cloudbusiness.presenter;

public interface ApplyCooperationPresenter
{
    void getStatus();
}
