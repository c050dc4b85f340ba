package so.shanku.cloudbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseFragment;

/**
 * The "详情" tab of the goods page: the goods' detail page, loaded in a WebView from the "url"
 * argument (GoodsDetailsValues.detail_url, which already names the goods; the "id" argument beside
 * it is not needed to show it).
 */
public class GoodsDetailFragment extends BaseFragment {

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString("url");
        mWebView = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links inside the detail page open in this tab, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Without a detail_url the tab stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }
}
