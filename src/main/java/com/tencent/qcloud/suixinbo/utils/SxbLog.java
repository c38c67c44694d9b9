/*
 * Sends debug and info messages to logcat and to SxbLogImpl, which appends them to a file once
 * initialised. Disabling skips both outputs.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.util.Log;

/**
 * 日志：输出到logcat，SxbLogImpl初始化后同时写入日志文件
 */
public class SxbLog {
    private static boolean enabled = true;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (!enabled) return;
        Log.d(tag, msg);
        SxbLogImpl.write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (!enabled) return;
        Log.i(tag, msg);
        SxbLogImpl.write("I", tag, msg);
    }
}
