package com.lanbevo.lanrelor.rubikpay.model;

import org.json.JSONObject;

/**
 * Stand-in for rubikpay's WeChat Pay request model (billing): the order fields a page hands on.
 */
public class WXPayModel {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String wx_package;
    public String timestamp;
    public String sign;

    public WXPayModel(JSONObject params) {
        appid = params.optString("appid");
        noncestr = params.optString("noncestr");
        partnerid = params.optString("partnerid");
        prepayid = params.optString("prepayid");
        wx_package = params.optString("package");
        timestamp = params.optString("timestamp");
        sign = params.optString("sign");
    }
}
