/*
 * Opens the share panel and fills in its title, text, image and link through ShareDialog's chained
 * setters. The two methods differ only in the source value they give the dialog, which is null for
 * a plain share.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;

import so.shanku.cloudbusiness.widget.ShareDialog;

/**
 * 分享：打开分享面板 ShareDialog
 */
public class CommonUtils {

    public static void showShare(Context context, String title, String text, String imageUrl, String url) {
        new ShareDialog(context, null)
                .setShareTitle(title)
                .setShareContent(text)
                .setShareImageUrl(imageUrl)
                .setShareUrl(url)
                .show();
    }

    /**
     * @param from 分享来源，如 "goodsDetails" 时显示标题栏
     */
    public static void showShareDialogForGoods(Context context, String from, String title, String content, String imageUrl, String url) {
        // from is passed on unchanged; how the panel uses it is up to ShareDialog.
        new ShareDialog(context, from)
                .setShareTitle(title)
                .setShareContent(content)
                .setShareImageUrl(imageUrl)
                .setShareUrl(url)
                .show();
    }
}
