/*
 * Callbacks for a supplier details status post: success returns the SuppliersDetailsValues, and
 * failure returns StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.business.values.SuppliersDetailsValues;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 供应商详情状态视图接口
 */

public interface SuppliersDetailsStatusView {

    void post_SuppliersDetailsStatusSuccess(SuppliersDetailsValues suppliersDetailsValues);
    void post_SuppliersDetailsStatusFail(StatusValues se);
}
