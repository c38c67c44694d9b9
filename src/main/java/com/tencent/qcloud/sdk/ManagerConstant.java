/*
 * Holds process-wide mutable settings as public static fields: the debug flag, app and account
 * ids, offline-push credentials, activity class names, and the history service base URL with its
 * union id. These change only by direct assignment or through the setters here.
 */
package com.tencent.qcloud.sdk;

public class ManagerConstant {
    public static boolean DEBUG = false;
    public static int SDK_APPID;
    public static int ACCOUNT_TYPE;
    public static long MIPUSH_REGISTER_ID;
    public static String MIPUSH_APPID;
    public static String MIPUSH_APPKEY;

    public static String ACTIVITY_AV_NAME = "com.tencent.qcloud.suixinbo.views.LiveActivity";
    public static String ACTIVITY_IM_NAME = "com.tencent.qcloud.timchat.ui.ChatActivity";

    public static void debug(boolean isDebug) {
        DEBUG = isDebug;
    }

    public static final String URL_TEST_ADDRESS = "http://test.qav.videoservice.example";
    public static final String URL_PRODUCE_ADDRESS = "http://qav.videoservice.example";
    public static final int URL_DEFAULT_UNIONID = 429;
    public static String URL = URL_PRODUCE_ADDRESS;
    public static int UNIONID = URL_DEFAULT_UNIONID;

    /**
     * Picks the production base URL when isProduce is true and the test one otherwise; the union
     * id is stored as given, so it stays 429 until this runs.
     */
    public static void setIMHistoryUrl(boolean isProduce, int unionId) {
        if (isProduce) {
            URL = URL_PRODUCE_ADDRESS;
        } else {
            URL = URL_TEST_ADDRESS;
        }
        UNIONID = unionId;
    }

    public static boolean IS_PATIENT = true;
    public static void setXiaoMiOfflinePush(long registerId, String appId, String appKey) {
        MIPUSH_REGISTER_ID = registerId;
        MIPUSH_APPID = appId;
        MIPUSH_APPKEY = appKey;
    }
}
