/*
 * Contract for a URL GET and a string-body POST, each reporting through HttpRequestCallBack.
 */
package so.shanku.cloudbusiness.score.model;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;

public interface ScoreRequestModel {

    public void getRequest(String url, HttpRequestCallBack callBack);

    public void postRequest(String url,String params, HttpRequestCallBack callBack);
}
