package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 添加供应商	接口
 */

public interface SupplierAddView {

    //获取成功
    void uploadingDataSucceed(String id);

    //获取失败
    void uploadingDataFailure(StatusValues statusValues);
}
