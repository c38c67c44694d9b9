package com.lanbevo.waplink.updata;

import java.io.File;

/**
 * Where the app update is stored: the apk is named app name + version under the store dir.
 */
public class UpdataConstant {
    private static String appname = "waplink";
    private static File file;

    public static void setAppname(String name) {
        appname = name;
    }

    public static String getAppname() {
        return appname;
    }

    public static String getStoreDir() {
        return "downAppStoreDir";
    }

    public static void setFile(File downloaded) {
        file = downloaded;
    }
}
