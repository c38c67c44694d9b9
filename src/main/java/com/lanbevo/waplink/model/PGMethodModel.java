/*
 * Holds one call that the web page sends to native code, read from a JSON event as method, plugin
 * and callback names plus a params object.
 */
package com.lanbevo.waplink.model;

import org.json.JSONObject;

//方法调用网页传递给native的对象
public class PGMethodModel {

    public String method;
    public String plugin;
    public String callback;
    public JSONObject params;

    public PGMethodModel(JSONObject eventData) {
        method = eventData.optString("method");
        plugin = eventData.optString("plugin");
        callback = eventData.optString("callback");
        params = eventData.optJSONObject("params");
        // params is never null: a missing or non-object "params" becomes an empty JSONObject, so
        // callers can read from it without a null check.
        if (params == null) {
            params = new JSONObject();
        }
    }
}
