/*
 * Supplies only the page title; everything else comes from CommonUrlShowActivity.
 */
package so.shanku.cloudbusiness.activity;

/**
 * 描述: 客服中心，显示 "url"（已签名的客服中心地址）
 */
public class CustomerCenterActivity extends CommonUrlShowActivity {

    @Override
    protected String getPageTitle() {
        return "客服中心";
    }
}
