/*
 * Callback for a common dialog's right button click.
 */
package so.shanku.cloudbusiness.widget;

/**
 * 通用弹框按钮点击代理--右侧
 */
public interface OnCommonDialogBtnRightClick {
    void onBtnRightClick();
}
