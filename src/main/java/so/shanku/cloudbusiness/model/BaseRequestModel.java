/*
 * Contract for GET and POST requests to a sub-URL, answered through HttpRequestCallBack.
 */
package so.shanku.cloudbusiness.model;

public interface BaseRequestModel
{
    /** get请求 */
    void getRequest(String subUrl, HttpRequestCallBack httpRequest);

    /** post请求  */
    void postRequest(String subUrl, String params, HttpRequestCallBack httpRequest);

}
