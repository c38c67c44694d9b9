// Stand-in for the crash reporter bundled in the Tencent IM SDK: switches that report nothing.
package com.tencent.bugly.imsdk.crashreport;

public class CrashReport {
    private static boolean enabled = true;

    public static void enableBugly(boolean enable) {
        enabled = enable;
    }

    public static void closeNativeReport() {
    }

    public static void closeCrashReport() {
        enabled = false;
    }
}
