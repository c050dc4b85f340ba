/*
 * Callbacks for loading commission goods as one list that carries no Page, or a failure with
 * StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CommissionGoodsValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CommissionCuttView {
	void v_getCommissionCuttGoodsListFail(StatusValues values);
	void v_getCommissionCuttGoodsListSuccess(ArrayList<CommissionGoodsValues> goodsList);
}
