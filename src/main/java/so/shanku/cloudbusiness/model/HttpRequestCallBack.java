/*
 * Receives a request's outcome: a JSON object on success, StatusValues on error.
 */
package so.shanku.cloudbusiness.model;

import org.json.JSONObject;

import so.shanku.cloudbusiness.values.StatusValues;

public interface HttpRequestCallBack
{
    void onSuccess(JSONObject result);

    void onError(StatusValues values);

}
