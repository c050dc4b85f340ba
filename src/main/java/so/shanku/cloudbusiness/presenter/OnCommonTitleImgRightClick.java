/*
 * Single no-argument callback interface for whichever object handles onImgRightClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleImgRightClick {
    public void onImgRightClick();
}
