/*
 * Shows a contract page. On creation it asks CompactPresenterImpl for the user contract; the
 * presenter answers through getDataSucceed with the title and HTML body, or through getDataFailure
 * with an error that is shown as a toast.
 */
package so.shanku.cloudbusiness.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.presenter.CompactPresenterImpl;
import so.shanku.cloudbusiness.business.view.CompactView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 招商合同条款：标题显示合同名称，正文是接口返回的 HTML
 */
public class CompactActivity extends BaseActivity implements CompactView {
    private TextView tv_title;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compact);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter is not kept in a field, so the request is made once each time the page is
        // created.
        new CompactPresenterImpl(this).getUserContract();
    }

    /**
     * 参数依次是合同名称和合同 HTML
     */
    @Override
    public void getDataSucceed(String assets, String num) {
        tv_title.setText(assets);
        // The HTML string is rendered directly instead of being fetched, and with a null base URL,
        // relative links in it have no origin to resolve against.
        mWebView.loadDataWithBaseURL(null, num, "text/html", "utf-8", null);
    }

    @Override
    public void getDataFailure(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }
}
