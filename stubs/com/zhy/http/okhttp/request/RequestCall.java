/*
 * Replacement written for this project for zhy okhttputils 2.6.2: runs a built request on okhttp3
 * and delivers the result to the callback on the main thread. A non-2xx answer is an error.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every callback gets id 0, whatever id the builder set, and no onBefore or onAfter is called,
 * unlike the library, which passes the request's id and calls both around each request.
 */
public class RequestCall {

    private final Request request;
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Callback target = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(utils, target, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFail(utils, target, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(utils, target, c, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final Object result = target.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            target.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFail(utils, target, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFail(OkHttpUtils utils, final Callback callback, final Call call, final Exception e) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
