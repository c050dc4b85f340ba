/*
 * Callback reporting an upload outcome: a URL on success or StatusValues on failure.
 */
package so.shanku.cloudbusiness.business.model;

import so.shanku.cloudbusiness.values.StatusValues;

public interface UpLoadOssCallBack {
    void onSuccess(String url);
    void onError(StatusValues error);
}
