/* Stand-in for okhttputils (com.zhy): runs the request on okhttp3 and hands the outcome to the callback. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request mRequest;
    private final int mId;

    public RequestCall(Request request, int id) {
        mRequest = request;
        mId = id;
    }

    /**
     * The callback must not be null: this stub calls it directly, while okhttputils swaps a null
     * one for a do-nothing default.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, mId);
                    utils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, mId);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void deliverError(OkHttpUtils utils, final Callback<T> callback, final Call call, final Exception e) {
        utils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, mId);
            }
        });
    }
}
