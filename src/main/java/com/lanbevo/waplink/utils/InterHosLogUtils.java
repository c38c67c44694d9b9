/*
 * Wraps Log.v with one fixed tag per area (general, update, upload, push) and drops every message
 * unless AppWapLinkConfig.DEBUG is true, so these calls produce no output when it is false.
 */
package com.lanbevo.waplink.utils;

import android.util.Log;

import com.lanbevo.waplink.a.AppWapLinkConfig;

public class InterHosLogUtils {

    /**
     * Tags to filter logcat output by; UpdateService writes under the update tag.
     */
    public static final String INTERNET_HOSPITAL_TAG = "InternetHospital";
    public static final String INTERNET_HOSPITAL_UPDATA_TAG = "InternetHospital Updata";
    public static final String INTERNET_HOSPITAL_PUSH_TAG = "InternetHospital Push";
    public static final String INTERNET_HOSPITAL_UPLOAD_TAG = "InternetHospital Upload";

    public static void log(String msg){
        if(AppWapLinkConfig.DEBUG){
            Log.v(INTERNET_HOSPITAL_TAG,msg);
        }
    }

    public static void updataLog(String msg){
        if(AppWapLinkConfig.DEBUG){
            Log.v(INTERNET_HOSPITAL_UPDATA_TAG,msg);
        }
    }
    public static void uploadLog(String msg){
        if(AppWapLinkConfig.DEBUG){
            Log.v(INTERNET_HOSPITAL_UPLOAD_TAG,msg);
        }
    }
    public static void pushMessageLog(String msg){
        if(AppWapLinkConfig.DEBUG){
            Log.v(INTERNET_HOSPITAL_PUSH_TAG,msg);
        }
    }
}
