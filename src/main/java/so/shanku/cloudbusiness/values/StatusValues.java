/*
 * Carries a response status: an error code, a message, a map of field errors, and app version and
 * download details. getError_message prefers a field error over the plain message.
 */
package so.shanku.cloudbusiness.values;

import java.util.List;
import java.util.Map;

public class StatusValues {

    private String error;
    private String message;
    private String api_version;
    private String android_version;
    private String android_download_source;
    private String android_download_url;
    private String update_info;
    private Map<String, List<String>> errors;

    /**
     * 获得展示的错误信息
     * @return 错误信息
     */
    public String getError_message()  {
        // A non-empty errors map wins. The result is the first message of whichever entry the
        // map's iterator yields first, so that first list is expected to hold at least one entry.
        // Otherwise message is returned.
        if (errors != null && errors.size() != 0) {
            return errors.values().iterator().next().get(0);
        }
        return message;
    }

    public void setError_message(String error_message) {
        // Writes the same field as setMessage. getError_message can still return a field error
        // instead whenever errors is non-empty.
        this.message = error_message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_download_source() {
        return android_download_source;
    }

    public void setAndroid_download_source(String android_download_source) {
        this.android_download_source = android_download_source;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public void setAndroid_download_url(String android_download_url) {
        this.android_download_url = android_download_url;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
