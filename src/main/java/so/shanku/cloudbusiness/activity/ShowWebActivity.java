/*
 * Fills in the two hooks of CommonUrlShowActivity for the base class to use: a fixed page title
 * and the refund statement address built on BaseApi.BASE_URL.
 */
package so.shanku.cloudbusiness.activity;

import so.shanku.cloudbusiness.base.BaseApi;

/**
 * 描述: 《退款声明》：退款、退货和申请平台介入页面的须知
 */
public class ShowWebActivity extends CommonUrlShowActivity {

    /** 退款声明页面 */
    public static final String REFUND_STATEMENT = BaseApi.BASE_URL + "page/refund-statement";

    @Override
    protected String getPageTitle() {
        return "退款声明";
    }

    @Override
    protected String getPageUrl() {
        return REFUND_STATEMENT;
    }
}
