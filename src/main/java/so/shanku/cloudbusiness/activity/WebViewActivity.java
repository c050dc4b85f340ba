package so.shanku.cloudbusiness.activity;

/**
 * 描述: 显示扫码或广告链接的网页（"url"），标题为网页自己的标题
 */
public class WebViewActivity extends CommonUrlShowActivity {
}
