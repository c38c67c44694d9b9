package com.lanrelor.tesla.teslasql;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

/**
 * Weex module of the pages' database storage; the app only registers it.
 */
public class WCDBModule extends WXModule {

    public static void init() {
        try {
            WXSDKEngine.registerModule("WCDBModule", WCDBModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
