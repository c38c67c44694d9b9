package com.tencent.android.tpush;

/**
 * Stand-in for XG push's registration result.
 */
public class XGPushRegisterResult {
    String token;
    String account;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [account=" + account + ", token=" + token + "]";
    }
}
