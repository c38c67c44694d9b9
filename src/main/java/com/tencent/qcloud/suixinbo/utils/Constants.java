/*
 * Holds the SDK app id and account type as mutable statics that stay 0 until something assigns
 * them.
 */
package com.tencent.qcloud.suixinbo.utils;

/**
 * 视频SDK参数
 */
public class Constants {
    public static int SDK_APPID;
    public static int ACCOUNT_TYPE;
}
