/*
 * Queues SDK event and statistic records as newline-terminated JSON strings in a shared bounded
 * deque, and streams them over TCP to a fixed host and port from one background thread. init must
 * run before any record can be sent: it captures the package name, app label and device id that
 * the records copy, then starts that thread. A second call would make Thread.start throw
 * IllegalThreadStateException. reportError and reportStatistic only enqueue; the thread takes one
 * entry at a time, writes it, and reconnects after any socket error.
 */
package com.tencent.ilivesdk.core.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.imsdk.MyLinkedBlockingDeque;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class LogStash {
    private final static String SERVER = "ilivehelper.qcloud.com";
    private final static int PORT = 8086;
    private static String packageName = "unknown";
    private static String appName = "unknown";
    private static String appVer = "0";
    private static String deviceId = "";
    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context;
        // If the package name or label lookup fails, the error is swallowed and any field not yet
        // set keeps its "unknown" default; the device id below is still read.
        try {
            packageName = sContext.getPackageName();
            PackageManager packageManager = sContext.getPackageManager();
            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(packageName, 0);
            appName = (String) packageManager.getApplicationLabel(ai);
        } catch (Exception e) {
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        takeThread.setName("logWriteThread");
        takeThread.start();
    }

    /**
     * Capacity is 15000 entries; producers only add, and the sender thread waits in take until an
     * entry arrives.
     */
    static MyLinkedBlockingDeque<String> logDeque = new MyLinkedBlockingDeque<>(15000);
    static Thread takeThread = new Thread() {
        @Override
        public void run() {
            // The outer loop never ends: each pass opens a fresh socket, and an IOException from
            // connecting or writing closes it and starts the next pass with no pause.
            while (true) {
                Socket socket = null;
                try {
                    // The Socket(host, port) constructor connects before returning or throws, so a
                    // failed connect goes straight to the IOException handler.
                    do {
                        socket = new Socket(SERVER, PORT);
                    } while (!socket.isConnected());
                    // Only an IOException leaves this loop; the entry whose write failed has
                    // already been taken and is not put back.
                    while (true) {
                        sendStashData(socket.getOutputStream());
                    }
                } catch (IOException ex) {
                    ILiveLog.kw("Stash", "err: " + ex.toString());
                    try {
                        if (socket != null) socket.close();
                    } catch (IOException closeEx) {
                    }
                }
            }
        }
    };

    public static void sendStashData(OutputStream outputStream) throws IOException {
        String log = null;
        try {
            // Blocks until an entry exists; if the wait is interrupted or fails, log stays null,
            // nothing is written and the caller simply calls again.
            log = logDeque.take();
        } catch (Exception tx) {
            System.out.println("write log file error: " + tx.toString());
        } catch (AssertionError ae) {
            System.out.println("--------------");
        }
        if (log != null) {
            ILiveLog.ki("Stash", "sendStash: " + log);
            outputStream.write(log.getBytes("UTF-8"));
            outputStream.flush();
        }
    }

    public static void reportError(String action, String module, int errCode, String errMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product", "ilivesdk");
            jsonObject.put("platform", "android");
            jsonObject.put("version", ILiveSDK.getInstance().getVersion());
            jsonObject.put("type", "event");
            jsonObject.put("package", packageName);
            jsonObject.put("sdkAppid", ILiveSDK.getInstance().getAppId());
            jsonObject.put("id", ILiveLoginManager.getInstance().getMyUserId());
            jsonObject.put("action", action);
            jsonObject.put("module", module);
            jsonObject.put("errCode", errCode);
            // errMsg is included only for non-zero codes, so a success record carries errCode 0
            // with no message.
            if (errCode != 0) {
                jsonObject.put("errMsg", errMsg);
            }
            jsonObject.put("deviceId", deviceId);
            addLogToCache(jsonObject.toString() + "\n");
        } catch (JSONException jsonException) {
        }
    }

    public static void reportStatistic() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product", "ilivesdk");
            jsonObject.put("platform", "android");
            jsonObject.put("sysVersion", Build.VERSION.RELEASE);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("version", ILiveSDK.getInstance().getVersion());
            jsonObject.put("type", "statistic");
            jsonObject.put("sdkAppid", ILiveSDK.getInstance().getAppId());
            jsonObject.put("appName", appName);
            jsonObject.put("package", packageName);
            jsonObject.put("appVersion", appVer);
            jsonObject.put("deviceId", deviceId);
            addLogToCache(jsonObject.toString() + "\n");
        } catch (JSONException jsonException) {
        }
    }

    /**
     * Any exception from add drops the record and returns false; both callers ignore the result.
     */
    private static boolean addLogToCache(String logMsg) {
        boolean result = false;
        try {
            logDeque.add(logMsg);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
