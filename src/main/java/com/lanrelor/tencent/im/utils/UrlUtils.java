/*
 * Builds the endpoint and JSON body for a paged chat-history query against the server base URL
 * held in ManagerConstant.
 */
package com.lanrelor.tencent.im.utils;

import com.tencent.qcloud.sdk.ManagerConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtils {
    public static String getHistoryUrl() {
        return ManagerConstant.URL + "/v2/history_query";
    }

    /**
     * Produces {"params": {"Unionid": ..., "data": {toaccount, isgroup, begindate, currentpage,
     * pagesize}}}, with isgroup always true. On a JSONException the stack trace is printed and the
     * object is returned as filled so far. Because "params" is added last, that object can be
     * empty.
     */
    public static JSONObject getHistoryRequest(String toAccount, String beginTime, int Page, int pageSize) {
        JSONObject request = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("Unionid", ManagerConstant.UNIONID);
            JSONObject roomInfo = new JSONObject();
            roomInfo.put("toaccount", toAccount);
            roomInfo.put("isgroup", true);
            roomInfo.put("begindate", beginTime);
            roomInfo.put("currentpage", Page);
            roomInfo.put("pagesize", pageSize);
            obj.put("data", roomInfo);
            request.put("params", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
