/*
 * Callbacks for two loads, an order's details and the refund input, each with a failure that
 * receives StatusValues; the refund success passes a single int.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CancelOrderView {
	void v_getUserOrderDetailsFail(StatusValues value);
	void v_getUserOrderDetailsSuccess(Order value);

	void v_onGetRefundAndRejectedInputSuccess(int unpay);
	void v_onGetRefundAndRejectedInputFail(StatusValues value);

}
