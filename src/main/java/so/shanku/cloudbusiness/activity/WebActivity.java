package so.shanku.cloudbusiness.activity;

/**
 * 描述: 用户协议、隐私政策等页面：地址为 "tupian"，标题为 "title"（"flag" 只传 3，即网页地址）
 */
public class WebActivity extends CommonUrlShowActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("tupian");
    }
}
