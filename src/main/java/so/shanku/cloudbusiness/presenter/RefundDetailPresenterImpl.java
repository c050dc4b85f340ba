/*
 * Loads one refund's details. The id goes to the shared model's getRefundDetail, and the callback
 * either forwards the error status or turns the reply into a RefundValues for the view.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundDetailView;

public class RefundDetailPresenterImpl implements RefundDetailPresenter {

    private BaseRequestModelImpl model;
    private RefundDetailView view;

    public RefundDetailPresenterImpl(RefundDetailView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getRefundDetail(int refundId) {
        model.getRefundDetail(refundId, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                view.getRefundDetailFailed(status);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Gson maps the reply's refund object onto RefundValues field by field, working
                // from that object re-serialized as a string. The surrounding top-level reply is
                // not mapped.
                RefundValues refund = new Gson().fromJson(result.optJSONObject("refund").toString(), RefundValues.class);
                view.getRefundDetailSuccess(refund);
            }
        });
    }

}
