package com.yaming.httpclient;

import com.yaming.httpclient.exception.AppPaserException;

import org.json.JSONObject;

/**
 * What an {@link com.yaming.httpclient.adapter.AppHttpRequest} hands its answer to. All three run on
 * the main thread: parse with the answer's JSON object, then result with what parse made; failure
 * when there is no usable answer (network, HTTP status, not JSON, parse failed).
 */
public interface RequestCallback<T> {

    T parse(JSONObject obj) throws AppPaserException;

    void result(T result);

    void failure(String message);
}
