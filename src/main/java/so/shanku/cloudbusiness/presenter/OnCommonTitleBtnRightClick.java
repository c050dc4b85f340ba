/*
 * Single no-argument callback interface for whichever object handles onBtnRightClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleBtnRightClick {
    public void onBtnRightClick();
}
