/*
 * Exposes startChat to Weex scripts: the fastjson parameters are turned into an org.json object
 * through their JSON text, handed to IMManager, and the chat action is started.
 */
package com.tencent.qcloud.timchat.module;

import com.alibaba.fastjson.JSONObject;
import com.lanrelor.tencent.im.manager.IMManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;

/**
 * Weex 模块 TSLIMManager：打开问诊聊天，参数与网页的 PluginTextArrayArgu 相同（v1..v8, v11, doctorMsg）
 */
public class TIMModule extends WXModule {

    @JSMethod
    public void startChat(JSONObject params) throws JSONException {
        IMManager imManager = IMManager.getInstance(mWXSDKInstance.getContext());
        imManager.setData(new org.json.JSONObject(params.toJSONString()));
        imManager.startChatAction();
    }
}
