package so.shanku.cloudbusiness.business.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.business.values.CommissionDetailsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 投融资中心	接口
 */

public interface CommDetailsListView {

    /**
     * 获取明细成功
     *
     * @param arrayList
     * @param page
     */
    void getDetailsSuccess(ArrayList<CommissionDetailsValues> arrayList, Page page, String status);

    /**
     * 获取明细失败
     *
     * @param se
     */
    void getDeatilsFail(StatusValues se);
}
