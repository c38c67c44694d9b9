/*
 * Holds the QQ and WeChat app id and key as process-wide static fields. They are empty strings
 * until setAppIdAndKey is called, and the getters return whatever was last set. The fields are
 * public, so they can also be assigned directly.
 */
package com.lanrelor.umeng.share;

public class UmengConfig {
    public static final String DESCRIPTOR = "com.zyyy.umeng.share" ;

    public static String QQ_APP_ID  = "" ;
    public static String QQ_APP_KEY = "" ;
    public static String WX_APP_ID  = "" ;
    public static String WX_APP_KEY = "" ;


    /**
     * Overwrites all four values together, so a null argument replaces the stored value with null.
     */
    public static void setAppIdAndKey(String qq_app_id,String qq_app_key,String wx_app_id,String wx_app_key){
        QQ_APP_ID  = qq_app_id ;
        QQ_APP_KEY = qq_app_key ;
        WX_APP_ID  = wx_app_id ;
        WX_APP_KEY = wx_app_key ;
    }


    public static String getQqAppId(){
        return QQ_APP_ID ;
    }
    public static String getQqAppKey(){
        return QQ_APP_KEY ;
    }
    public static String getWxAppId(){
        return WX_APP_ID ;
    }
    public static String getWxAppKey(){
        return WX_APP_KEY ;
    }
}
