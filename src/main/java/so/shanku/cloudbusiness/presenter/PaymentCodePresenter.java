package so.shanku.cloudbusiness.presenter;

/**
 * 获取付款码
 * code      支付验证码
 * duration  刷新时间
 */

public interface PaymentCodePresenter {
    /**
     * Requests a fresh payment code; results come back through the view.
     */
    void getPaymentCode();
}
