/*
 * Callbacks for the supplier list: success passes the loaded suppliers with their Page info, and
 * failure passes StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 我的供应商列表视图接口
 */

public interface MySuppliersListView {

    void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> dataList, Page page);
    void v_onGetMySuppliersListFail(StatusValues se);
}
