/*
 * Single no-argument callback interface for whichever object handles onBtnLeftClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleBtnLeftClick {
    public void onBtnLeftClick();
}
