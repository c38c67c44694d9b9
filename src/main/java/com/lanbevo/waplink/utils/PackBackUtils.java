/*
 * Reports a payment result to the web layer by sending {"R":200,"code":code} under
 * WebJSUtils.WXCallback; R is always 200 and only code carries the result.
 */
package com.lanbevo.waplink.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackBackUtils {
    WebJSUtils webJSUtils;
    public PackBackUtils(WebJSUtils webJSUtils){
        this.webJSUtils = webJSUtils;
    }

    /**
     * 微信支付回调
     * {
     * "R":200,
     * "code":code
     * }
     */
    public void onLoadPayFinish(int code){
        JSONObject back = null;
        try {
            back = new JSONObject();
            back.put("R",200);
            back.put("code",code);
            webJSUtils.request(WebJSUtils.WXCallback,back);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
