/*
 * Hides the soft keyboard by passing the view's context and the view to Utils.hideKeyBordInDialog.
 */
package so.shanku.cloudbusiness.business.util;

import android.view.View;

import so.shanku.cloudbusiness.utils.Utils;

/**
 * 系统工具
 */
public class SystemUtils {

    /**
     * 隐藏输入法
     */
    public static void hideInputmethod(View view) {
        Utils.hideKeyBordInDialog(view.getContext(), view);
    }
}
