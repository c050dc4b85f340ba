/*
 * Requests a payment code through the shared BaseRequestModelImpl, looked up on each call, and
 * passes the code and its refresh duration to the view.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.PaymentCodeView;

/**
 * 获取付款码
 * code      支付验证码
 * duration  刷新时间
 */

public class PaymentCodePresenterImpl implements PaymentCodePresenter {
    private PaymentCodeView view;

    public PaymentCodePresenterImpl(PaymentCodeView view){
        this.view = view;
    }

    @Override
    public void getPaymentCode() {
        BaseRequestModelImpl model = BaseRequestModelImpl.getInstance();
        model.getPaymentCode(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.getPaymentCodeFailed(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // optString and optInt do not throw on an absent key, they return defaults (0
                    // for duration), so the view still gets a success call for a reply lacking
                    // either field.
                    String code = jsonObject.optString("code");
                    int duration = jsonObject.optInt("duration");
                    view.getPaymentCodeSuccess(code, duration);
                }catch (Exception e){

                }

            }
        });

    }
}
