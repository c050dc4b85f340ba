/*
 * Callback for a common dialog's left button click.
 */
package so.shanku.cloudbusiness.widget;

/**
 * 通用弹框按钮点击代理--左侧
 */
public interface OnCommonDialogBtnLeftClick {
    void onBtnLeftClick();
}
