package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 投融资中心	接口
 */

public interface WithdrawalsYHBView {

    //获取成功
    void withDrawSuccess();

    //获取失败
    void withDrawFail(StatusValues se);
}
