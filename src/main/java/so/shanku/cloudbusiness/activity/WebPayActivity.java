package so.shanku.cloudbusiness.activity;

import android.content.Intent;

/**
 * 描述: 网页支付（银联 41 的 "form"、H5 支付宝 43 的 "payinfo"），"ordernum" 为订单号。
 * 离开页面时打开 PayResultActivity，由它查询订单的支付结果。
 */
public class WebPayActivity extends CommonUrlShowActivity {

    @Override
    protected String getPageTitle() {
        return "支付";
    }

    @Override
    protected void loadPage() {
        String form = getIntent().getStringExtra("form");
        if (form != null && form.startsWith("http")) {
            mWebView.loadUrl(form);
        } else {
            mWebView.loadDataWithBaseURL(null, form, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // No payResult extra: PayResultActivity treats the payment as unconfirmed and polls the
        // order status.
        startActivity(new Intent(this, PayResultActivity.class)
                .putExtra("orderNo", getIntent().getStringExtra("ordernum")));
        finish();
    }
}
