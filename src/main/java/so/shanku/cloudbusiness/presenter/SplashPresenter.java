/*
 * Contract for fetching splash advertisement images by position id.
 */
package so.shanku.cloudbusiness.presenter;

public interface SplashPresenter {
    void  getSplashImage(int position_id);
}
