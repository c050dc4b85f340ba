/*
 * Receives withdrawal details as a raw JSONObject on success, leaving parsing to the implementer,
 * or a StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

public interface WithDrawDetailsView {

    void getWithDrawDetailsSuccess(JSONObject object);

    void getWithDrawDetailsFail(StatusValues status);
}
