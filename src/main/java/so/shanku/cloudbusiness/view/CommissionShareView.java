/*
 * Callbacks for loading commission share entries; on success a Page comes with the list, and on
 * failure StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CommissionShareValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CommissionShareView {
	void v_getCommissionShareListFail(StatusValues values);
	void v_getCommissionShareListSuccess(ArrayList<CommissionShareValues> shareList,Page p);
}
