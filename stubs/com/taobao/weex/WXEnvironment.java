/* Stand-in for the Weex SDK: global settings and the Application given to WXSDKEngine.initialize. */
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static boolean sRemoteDebugMode = false;
    public static String sRemoteDebugProxyUrl = "";
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
