// Stand-in for the Tencent IM SDK: entry point; login and conversations go to the in-process ImServer.
package com.tencent;

import android.content.Context;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        ImServer.get().context = context.getApplicationContext();
    }

    /**
     * Empty here, so the level is ignored; the SDK sets how much it logs.
     */
    public void setLogLevel(TIMLogLevel level) {
    }

    /**
     * Also ignored in this stub, unlike the SDK.
     */
    public void setLogPrintEnable(boolean enable) {
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        ImServer server = ImServer.get();
        if (sdkAppId == 0 || user == null || user.getIdentifier() == null || user.getIdentifier().isEmpty()) {
            server.error(cb, ImServer.ERR_INVALID_PARAM, "invalid app id or identifier");
        } else if (userSig == null || userSig.isEmpty()) {
            server.error(cb, ImServer.ERR_SIG_INVALID, "user sig invalid");
        } else {
            server.login(user.getIdentifier());
            server.ok(cb);
        }
    }

    public void logout(TIMCallBack cb) {
        ImServer.get().logout();
        ImServer.get().ok(cb);
    }

    public String getLoginUser() {
        return ImServer.get().getLoginUser();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return ImServer.get().conversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!ImServer.get().listeners.contains(listener)) {
            ImServer.get().listeners.add(listener);
        }
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        ImServer.get().offlinePushListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        ImServer.get().offlinePushSettings = settings;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        if (ImServer.get().getLoginUser() == null) {
            ImServer.get().error(cb, ImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ImServer.get().offlinePushToken = token;
        ImServer.get().ok(cb);
    }
}
