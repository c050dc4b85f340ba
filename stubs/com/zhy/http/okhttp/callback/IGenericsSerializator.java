/*
 * Replacement written for this project for zhy okhttputils 2.6.2: turns a response string into
 * the callback's type.
 */
package com.zhy.http.okhttp.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
