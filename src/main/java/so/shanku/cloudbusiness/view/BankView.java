/*
 * Callbacks for loading the bank list: the Bank entries on success, StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.Bank;
import so.shanku.cloudbusiness.values.StatusValues;

public interface BankView {
	void v_getBankListFail(StatusValues values);
	void v_getBankListSuccess(ArrayList<Bank> banks);
}
