/*
 * Single no-argument callback interface for whichever object handles onRightImgRightClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleRightImgRightClick {
    public void onRightImgRightClick();
}
