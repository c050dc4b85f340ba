/*
 * Callbacks delivering the customer service phone data as a JSONObject, or a failure as
 * StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 客服中心	接口
 */

public interface CustomCenterView {

    //获取成功
    void getCustomTelSucceed(JSONObject textValues);

    void getCustomTelFailure(StatusValues statusValues);
}
