/* Stand-in for the Weex SDK: the stand-in loads no native JS engine, so every CPU can run it. */
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
