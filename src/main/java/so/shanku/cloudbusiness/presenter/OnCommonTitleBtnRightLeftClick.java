/*
 * Single no-argument callback interface for whichever object handles onBtnRightLeftClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleBtnRightLeftClick {
    public void onBtnRightLeftClick();
}
