/*
 * Shows one web page. onCreate sets the layout, initView wires the title, the back button and the
 * WebView, and loadPage then loads the address. Subclasses change only getPageTitle and
 * getPageUrl. Both are called inside onCreate, so an override cannot rely on state that is set
 * only after super.onCreate returns.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;

/**
 * 描述: 显示一个网页，地址为 "url"，标题为 "title"（没有标题时显示网页自己的标题）。
 * 其它只显示一个网页的页面继承它，只换地址和标题的来源。
 */
public class CommonUrlShowActivity extends BaseActivity {

    protected WebView mWebView;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_show);
        // initView has to run before loadPage, because loadPage uses mWebView, which is assigned
        // in initView.
        this.initView();
        this.loadPage();
    }

    /**
     * 标题，null 时用网页的标题
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * 网页地址
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected void loadPage() {
        String url = getPageUrl();
        // A null or empty address leaves the WebView blank, with no message shown.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getPageTitle();
        tvTitle.setText(title);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay in this page instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The page-title listener is installed only when the title extra is null; an explicit
        // title, even an empty one, is never replaced by the page's own title.
        if (title == null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    tvTitle.setText(title);
                }
            });
        }
    }
}
