/*
 * Shows a WebView page titled and chosen by the intent extras "title" and "type", with JavaScript
 * enabled before anything loads. Only type 1 loads a page (BaseApi.COUPON_RULE). Any other value,
 * including the default -1 when the extra is absent, leaves the WebView empty under the title.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.base.BaseApi;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;

/**
 * 描述: webview standard
 */
public class CommonWebContentShowActivity extends BaseActivity {

    /**
     * Read from the intent with -1 when missing, a value that matches no branch in initView.
     */
    private int type; //类型
    private String title; //标题
    private WebView mWebView;
    private BaseRequestModelImpl baseRequestModel = BaseRequestModelImpl.getInstance();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_show);
        this.getIntentData();
        this.initView();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        this.title = intent.getStringExtra("title");
        this.type = intent.getIntExtra("type", -1);
    }

    private void initView(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(this.title);

        ImageView btnBack = (ImageView) findViewById(R.id.img_back);

        this.mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // Set before loadUrl, so scripts on the loaded page can run from the start.
        webSettings.setJavaScriptEnabled(true);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Other type values load nothing, so a new page type needs its own branch here.
        if(this.type == 1){ //优惠券使用规则
            this.mWebView.loadUrl(BaseApi.COUPON_RULE);
        }
    }

}
