/*
 * Red packet list result: success hands over a raw JSONObject, and failure a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

public interface RedPacketListView {

    void getDataSuccess(JSONObject json);

    void getDataFailure(StatusValues statusValues);
}
