package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

/**
 * Stand-in for the iLive SDK entry point: keeps the app id and account type it is initialised with
 * and the AV context of the signed-in user (made at login, see ILiveLoginManager).
 */
public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private Context context;
    private String appId;
    private String accountType;
    private AVContext avContext;

    public static ILiveSDK getInstance() {
        return instance;
    }

    public void initSdk(Context context, String appId, String accountType) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
    }

    public boolean isInitialized() {
        return appId != null && !appId.isEmpty() && accountType != null && !accountType.isEmpty();
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return "1.0.0-standin";
    }

    public AVContext getAVContext() {
        return avContext;
    }

    public void setAVContext(AVContext avContext) {
        this.avContext = avContext;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return avContext == null ? null : avContext.getAudioCtrl();
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return avContext == null ? null : avContext.getVideoCtrl();
    }
}
