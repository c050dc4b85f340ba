/*
 * Result of requesting a payment code: an image string and an int outTime on success.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface PaymentCodeView {
    void getPaymentCodeSuccess(String imageRes,int outTime);

    void getPaymentCodeFailed(StatusValues mStatusValues);
}
