/*
 * Maps a push payload JSON onto named string fields, taking v1 to v9 from numbered keys and phone,
 * api_url, token and classid from keys of the same name. Every value is read with optString, so an
 * absent key yields "" rather than null.
 */
package com.lanbevo.waplink.model;

import org.json.JSONObject;

//{"v1":"xx","v2":"xx","v3":"xx","v4":"xx","v5":"xx","v6":"xx","v7":"xx","v8":"xx","v9":"xx","phone":"xx"}
public class XGPushMessageModel {
    public String id;//"v1":ID
    public String name; //"v2":医生名字
    public String otherId;//"v3":对方 ID
    public String otherName;// "v4":对方的名字
    public String roomId;//"v5":群聊 ID
    public String sign;//"v6":任务签名
    public String appId;//"v7":当前的 appid
    public String appType;//"v8":pat,或 doc
    public String phone;//"phone":手机号码
    public String api_url; //"api_url":接口地址
    public String token;//"token"
    public String classid;//"classid"
    public String time;//"v9":被邀请人的入会时间（时间戳）


    public XGPushMessageModel(JSONObject jsonObject){
        id = jsonObject.optString("v1");
        name= jsonObject.optString("v2");
        otherId = jsonObject.optString("v3");
        otherName= jsonObject.optString("v4");
        roomId= jsonObject.optString("v5");
        sign= jsonObject.optString("v6");
        appId= jsonObject.optString("v7");
        appType= jsonObject.optString("v8");
        phone = jsonObject.optString("phone");

        // These three keys use plain names rather than the numbered v keys and do not appear in
        // the sample JSON above the class.
        api_url= jsonObject.optString("api_url");
        token= jsonObject.optString("token");
        classid= jsonObject.optString("classid");
        // The join time comes from "v9", although it is assigned last.
        time= jsonObject.optString("v9");
    }
}
