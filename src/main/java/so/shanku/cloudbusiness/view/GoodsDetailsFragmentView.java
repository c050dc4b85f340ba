/*
 * Callbacks for a goods details fragment: loading the details, adding and deleting a collection by
 * String id, showing a toast message, a have-goods reminder and a try-out request. The details,
 * reminder and try-out each have a failure method that takes StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsDetailsFragmentView {
	void v_onGetDetailsSuccess(GoodsDetailsValues values);
	void v_onGetDetailsFail(StatusValues valuse);
	void v_onAddGoodsCollection(String id);
	void v_onDelGoodsCollection(String id);
	void v_onToast(String msg);

	void remindHaveGoodsSuccess();

	void remindHaveGoodsFail(StatusValues status);

	void requireTryOutSuccess(ScoreTryOutValue value);

	void requireTryOutFailed(StatusValues status);
}
