/*
 * Callbacks for loading the cash account summary and its paged detail list. The list success
 * receives the Page alongside the CashAccountDetails entries, and both failures receive
 * StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CashAccount;
import so.shanku.cloudbusiness.values.CashAccountDetails;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CashAccountView {

	void v_getCashAccountFail(StatusValues value);
	void v_getCashAccountSuccess(CashAccount value);
	
	void v_getCashAccountListFail(StatusValues values);
	void v_getCashAccountListuccess(Page p,ArrayList<CashAccountDetails>details);
}
