/*
 * Single no-argument callback interface for whichever object handles onImgRightLeftClick.
 */
package so.shanku.cloudbusiness.presenter;

public interface OnCommonTitleImageRightLeftClick {
    public void onImgRightLeftClick();
}
