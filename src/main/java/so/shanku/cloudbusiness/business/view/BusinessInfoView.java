package so.shanku.cloudbusiness.business.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 商务中心	接口
 */

public interface BusinessInfoView {
    //设置收米地址成功
    void getReceiveAddressSucceed(JSONObject values);

    //设置收米地址失败
    void getReceiveAddressFailure(StatusValues statusValues);

    //设置收米姓名成功
    void getReceiveNameSucceed(JSONObject values);

    //设置收米姓名失败
    void getReceiveNameFailure(StatusValues statusValues);

    //设置收米电话成功
    void getReceiveTelSucceed(JSONObject values);

    //设置收米电话失败
    void getReceiveTelFailure(StatusValues statusValues);
}
