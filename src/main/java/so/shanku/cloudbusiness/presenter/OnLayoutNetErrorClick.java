/*
 * Single no-argument callback interface for whichever object handles onNetErrorClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnLayoutNetErrorClick {
    public void onNetErrorClick();
}
