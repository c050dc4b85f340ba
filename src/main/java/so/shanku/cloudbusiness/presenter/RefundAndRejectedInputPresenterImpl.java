/*
 * Submits a refund or return request, with its attached files, and reports the outcome to the
 * bound view. The constructor stores the view and fetches the shared request model.
 * v_getRefundAndRejectedInput passes every argument unchanged to refundAndReject. Its callback
 * sends an error status to the failure method, or pulls a refund id out of the reply for the
 * success method.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundAndRejectedInputView;

public class RefundAndRejectedInputPresenterImpl implements RefundAndRejectedInputPresenter {

    private BaseRequestModelImpl baseRequestModel;

    private RefundAndRejectedInputView refundAndRejectedInputView;

    private ArrayList<FileUri> dataList;

    public RefundAndRejectedInputPresenterImpl(RefundAndRejectedInputView refundAndRejectedInputView) {
        this.refundAndRejectedInputView = refundAndRejectedInputView;
        // getInstance is static, so calling it through the field, which is still null at this
        // point, is resolved by class and never dereferences the field.
        baseRequestModel = baseRequestModel.getInstance();
    }

    @Override
    public void v_getRefundAndRejectedInput(File[] files,
                                            String orderNo,
                                            List<RefundAndRejectValues> goods,
                                            int refundAmount,
                                            boolean back,
                                            float price,
                                            String description,
                                            String messageReason,
                                            int refundType) {
        baseRequestModel.refundAndReject(files, orderNo, goods, refundAmount, back, price, description, messageReason, refundType, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                refundAndRejectedInputView.v_onGetRefundAndRejectedInputFail(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                JSONObject obj = result.optJSONObject("refund");
                // Stays 0 when the reply has no refund object. optInt also gives 0 if that object
                // has no id, so a reply of {"refund":{}} reports refund id 0 to the view.
                int refundId = 0;
                if (obj != null) {
                    refundId = obj.optInt("id");
                }

                refundAndRejectedInputView.v_onGetRefundAndRejectedInputSuccess(refundId);

            }
        });
    }

}
