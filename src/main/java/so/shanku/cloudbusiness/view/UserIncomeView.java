/*
 * A result pair for loading user commission, delivered as one CommissionValues object or as a
 * StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.CommissionValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface UserIncomeView {

    void getUserCommissionListSuccess(CommissionValues commission);

    void getUserCommissionListFail(StatusValues statusValues);
}
