/*
 * Holds the AV SDK configuration and the single AVContext built from it. setAVConfig must run
 * before startContext, which checks the configuration and replaces any existing context.
 * stopContext exits the room and clears the context. The two flags report whether the context was
 * started and whether a stop is running.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.av.sdk.AVContext;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * AVSDK上下文的启动与停止
 */
public class AVContextControl {
    private static final String TAG = "AVContextControl";
    /**
     * Returned by startContext when any configuration value is missing.
     */
    public static final int AV_ERR_INVALID_ARGUMENT = 1004;

    private Context mContext;
    private AVContext mAVContext;
    private int mAppId;
    private String mAccountType;
    private String mIdentifier;
    private String mUserSig;
    /**
     * Set when a context is created and cleared when it is stopped.
     */
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;

    AVContextControl(Context context) {
        mContext = context;
    }

    public void setAVConfig(int appid, String accountType, String identifier, String userSig) {
        mAppId = appid;
        mAccountType = accountType;
        mIdentifier = identifier;
        mUserSig = userSig;
    }

    /**
     * 0 表示成功；参数不全时返回 AV_ERR_INVALID_ARGUMENT
     */
    public int startContext() {
        // An app id of 0 or an empty account type, identifier or signature counts as missing.
        if (mAppId == 0 || TextUtils.isEmpty(mAccountType) || TextUtils.isEmpty(mIdentifier) || TextUtils.isEmpty(mUserSig)) {
            SxbLog.d(TAG, "startContext invalid config");
            return AV_ERR_INVALID_ARGUMENT;
        }
        if (mAVContext != null) {
            // Starting twice first stops the old context, so at most one is held.
            stopContext();
        }
        mAVContext = new AVContext(mIdentifier);
        mIsInStartContext = true;
        SxbLog.d(TAG, "startContext " + mIdentifier);
        // 0 means the context was created.
        return 0;
    }

    public void stopContext() {
        if (mAVContext == null) {
            // Calling stop without a context does nothing.
            return;
        }
        // The stop flag is true only while this method runs, since it is cleared before returning.
        mIsInStopContext = true;
        mAVContext.exitRoom();
        mAVContext = null;
        mIsInStartContext = false;
        mIsInStopContext = false;
        SxbLog.d(TAG, "stopContext " + mIdentifier);
    }

    public boolean hasAVContext() {
        return mAVContext != null;
    }

    public String getSelfIdentifier() {
        return mIdentifier;
    }

    public boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    public boolean getIsInStopContext() {
        return mIsInStopContext;
    }

    public AVContext getAVContext() {
        return mAVContext;
    }
}
