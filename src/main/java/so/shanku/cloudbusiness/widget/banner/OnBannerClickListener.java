/*
 * Deprecated callback that receives the position of a clicked banner.
 */
package so.shanku.cloudbusiness.widget.banner;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
