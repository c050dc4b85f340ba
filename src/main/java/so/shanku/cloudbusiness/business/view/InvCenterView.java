package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 投融资中心	接口
 */

public interface InvCenterView {

    //获取成功
    void getCommSuccess(String text);

    //获取失败
    void getCommFail(StatusValues statusValues);
}
