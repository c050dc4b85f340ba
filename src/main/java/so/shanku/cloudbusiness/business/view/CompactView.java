package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 投融资中心	接口
 */

public interface CompactView {

    //获取成功
    void getDataSucceed(String assets,String num);
    //获取失败
    void getDataFailure(StatusValues statusValues);
}
