/*
 * Turns an ad link or scanned text into an in-app action. adUrlMatch checks the link's query
 * parameters in a fixed priority order. A match either opens an activity through start or, for
 * reward links, hands the claim to an AdMatchPresenterImpl, whose results go to the context itself
 * or to the inner ResultView. Links that match nothing fall through to web or scan handling, as
 * set by the two flags given at construction. The boolean result tells the caller whether the link
 * was consumed.
 */
package so.shanku.cloudbusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import so.shanku.cloudbusiness.activity.GoodsDetailsActivity;
import so.shanku.cloudbusiness.activity.GoodsListActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.WebViewActivity;
import so.shanku.cloudbusiness.presenter.AdMatchPresenterImpl;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserCouponValue;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.AdMatchView;
import so.shanku.cloudbusiness.widget.ChooseRedPacketDialog;
import so.shanku.cloudbusiness.widget.CouponReceivedSuccessDialog;
import so.shanku.cloudbusiness.widget.NewUserCouponReceiveSuccessDialog;
import so.shanku.cloudbusiness.widget.RedPacketReceivedFailedDialog;
import so.shanku.cloudbusiness.widget.RedPacketReceivedSuccessDialog;

/**
 * 广告、扫码链接的跳转。链接的参数决定去向：
 * <ul>
 * <li>goods_id=ID → 商品详情</li>
 * <li>category_id=ID（可带 category_name）→ 分类商品列表；keywords=词 → 搜索商品列表</li>
 * <li>red_packet_id=ID → 领取红包；coupon_id=ID → 领取优惠券；new_user_coupon → 领取新人礼包（需登录）</li>
 * <li>其它 http(s) 链接 → openWeb 时用 WebViewActivity 打开，否则不处理</li>
 * <li>扫码（fromScan）得到的不是链接的文字以 toast 显示</li>
 * </ul>
 * 领取结果交给 context（若它是 AdMatchView，如扫码页），否则在这里弹出结果框。
 */
public class AdMatchUtils {

    /**
     * Used to start activities and to own the ResultView dialogs; its type decides both the task
     * flag and who receives the claim results.
     */
    private final Context mContext;
    private final boolean openWeb;
    private final boolean fromScan;

    /**
     * @param openWeb  未匹配的 http(s) 链接是否在应用内网页打开（WebView 里为 false，由 WebView 自己加载）
     * @param fromScan 是否是扫码结果
     */
    public AdMatchUtils(Context context, boolean openWeb, boolean fromScan) {
        this.mContext = context;
        this.openWeb = openWeb;
        this.fromScan = fromScan;
    }

    /**
     * @return 链接是否已处理
     */
    public boolean adUrlMatch(String url) {
        // A null or empty link is never handled.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Trimmed first so that whitespace around scanned text does not spoil the scheme or the
        // query.
        Uri uri = Uri.parse(url.trim());
        // getQueryParameter throws on opaque URIs such as mailto:x, so only hierarchical ones are
        // searched for parameters; the rest go straight to the scheme checks.
        if (uri.isHierarchical()) {
            String goodsId = uri.getQueryParameter("goods_id");
            String categoryId = uri.getQueryParameter("category_id");
            String keywords = uri.getQueryParameter("keywords");
            String redPacketId = uri.getQueryParameter("red_packet_id");
            String couponId = uri.getQueryParameter("coupon_id");
            // This order sets the priority when several parameters appear: goods_id, then
            // category_id, then keywords, then rewards; e.g. ?goods_id=5&keywords=tea opens goods
            // 5.
            if (!TextUtils.isEmpty(goodsId)) {
                start(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", goodsId));
                return true;
            }
            if (!TextUtils.isEmpty(categoryId)) {
                // from=1 marks a category list. A non-numeric id is sent as 0 by toInt, and a
                // missing category_name is sent as null.
                start(new Intent(mContext, GoodsListActivity.class).putExtra("from", 1)
                        .putExtra("category", toInt(categoryId))
                        .putExtra("categoryName", uri.getQueryParameter("category_name")));
                return true;
            }
            if (!TextUtils.isEmpty(keywords)) {
                // from=2 marks a keyword search list.
                start(new Intent(mContext, GoodsListActivity.class).putExtra("from", 2).putExtra("keywords", keywords));
                return true;
            }
            if (!TextUtils.isEmpty(redPacketId) || !TextUtils.isEmpty(couponId)
                    || uri.getQueryParameterNames().contains("new_user_coupon")) {
                // A logged-out user is sent to the login screen and the link counts as handled;
                // nothing here retries the claim after login.
                if (!Utils.isLogin()) {
                    start(new Intent(mContext, LoginActivity.class));
                    return true;
                }
                // A context that implements AdMatchView gets the results itself; any other context
                // gets a ResultView that shows dialogs or toasts.
                AdMatchPresenterImpl presenter = new AdMatchPresenterImpl(
                        mContext instanceof AdMatchView ? (AdMatchView) mContext : new ResultView());
                // Only one reward is claimed per link: a red packet first, then a coupon, then the
                // new-user gift.
                if (!TextUtils.isEmpty(redPacketId)) {
                    presenter.receiveRed(toInt(redPacketId));
                } else if (!TextUtils.isEmpty(couponId)) {
                    presenter.receiveCoupon(toInt(couponId));
                } else {
                    presenter.receiveNewUserCoupon();
                }
                return true;
            }
        }
        // Reached by opaque URIs and by hierarchical links that carry none of the known
        // parameters.
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // When openWeb is false the link is reported as unhandled, so the caller keeps it.
            if (openWeb) {
                start(new Intent(mContext, WebViewActivity.class).putExtra("url", url));
                return true;
            }
            return false;
        }
        // Any other non-web text from a scan is shown as it is and counts as handled; the same
        // text from an ad returns false.
        if (fromScan) {
            ToastUtils.toastText(url);
            return true;
        }
        return false;
    }

    private void start(Intent intent) {
        // An activity started from a context that is not an Activity, such as the application or a
        // service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Ids that cannot be parsed become 0 and are still sent on, e.g. "abc" gives 0, while " 12 "
     * gives 12 after trimming.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 页面本身不接收领取结果时，在这里显示结果
     */
    private class ResultView implements AdMatchView {

        @Override
        public void receiveNewUserCouponSuccess(String pic, int picWidth, int picHeight, int received) {
            // The picture dialog is shown only when both a picture URL and a non-zero width
            // arrive; otherwise a plain success toast is shown.
            if (!TextUtils.isEmpty(pic) && picWidth != 0) {
                new NewUserCouponReceiveSuccessDialog(mContext, pic, picWidth, picHeight).show();
            } else {
                ToastUtils.toastText("领取成功");
            }
        }

        @Override
        public void receiveNewUserCouponFailed(StatusValues status) {
            ToastUtils.toastText(status.getError_message());
        }

        @Override
        public void receiveCouponSuccess(UserCouponValue couponValue) {
            new CouponReceivedSuccessDialog(mContext, couponValue).show();
        }

        @Override
        public void receiveCouponFailed(StatusValues status) {
            // The coupon failure dialog is the class nested inside ChooseRedPacketDialog.
            new ChooseRedPacketDialog.CouponReceivedFailedDialog(mContext, status).show();
        }

        @Override
        public void receiveRedSuccess(UserRedPacketValue userRedPacketValue) {
            new RedPacketReceivedSuccessDialog(mContext, userRedPacketValue).show();
        }

        @Override
        public void receiveRedFailed(StatusValues status) {
            new RedPacketReceivedFailedDialog(mContext, status).show();
        }
    }
}
