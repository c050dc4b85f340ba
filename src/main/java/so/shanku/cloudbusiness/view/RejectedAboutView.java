/*
 * Callbacks for a return screen: loading its data as a raw JSONObject, and posting delivery
 * information.
 */
package so.shanku.cloudbusiness.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

public interface RejectedAboutView {

    void v_getRejectedAboutSuccess(JSONObject jsonObject);

    void v_getRejectedAboutFail(StatusValues mStatusValues);

    void postDeliveryInfoSuccess();

    void postDeliveryInfoFailed(StatusValues statusValues);
}
