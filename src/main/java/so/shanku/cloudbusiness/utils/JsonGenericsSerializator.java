/*
 * Plugs Gson into the OkHttp helper library's generic callbacks, so typed responses are parsed
 * from the raw JSON body with a single shared Gson instance.
 */
package so.shanku.cloudbusiness.utils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * 用 Gson 把返回的 json 转为对象
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

    private final Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
