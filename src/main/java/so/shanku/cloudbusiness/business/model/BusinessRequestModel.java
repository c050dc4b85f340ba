/*
 * Contract for sending a GET or POST to a URL and reporting the outcome to a HttpRequestCallBack.
 */
package so.shanku.cloudbusiness.business.model;

import so.shanku.cloudbusiness.model.HttpRequestCallBack;

public interface BusinessRequestModel {
    void getRequest(String url, HttpRequestCallBack back);

    void postRequest(String url, String postContent, HttpRequestCallBack back);
}
