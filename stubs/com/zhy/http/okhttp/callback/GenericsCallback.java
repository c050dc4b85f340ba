/*
 * Replacement written for this project for zhy okhttputils 2.6.2: a callback whose type comes
 * from the subclass's type argument. A String callback gets the body as it is; any other class is
 * made by the given serializer.
 */
package com.zhy.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class GenericsCallback<T> extends Callback<T> {

    private final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        if (type == String.class || !(type instanceof Class)) {
            return (T) string;
        }
        return mGenericsSerializator.transform(string, (Class<T>) type);
    }
}
