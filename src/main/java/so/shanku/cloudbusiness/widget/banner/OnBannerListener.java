/*
 * Callback that receives the position of a clicked banner item.
 */
package so.shanku.cloudbusiness.widget.banner;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
