/*
 * Static helpers around the IM SDK session: loginIm builds a user from the shared account type,
 * app id and the given identifier, then passes it, the signature and the caller's callback to the
 * SDK login.
 */
package com.lanrelor.tencent.im.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.sdk.ManagerConstant;

/**
 * 登录请求
 */
public class LoginBusiness {
    private static final String TAG = LoginBusiness.class.getSimpleName();

    private LoginBusiness() {
    }

    /**
     * imsdk登录请求
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        // A null identifier or signature returns without calling the SDK, so the callback is never
        // invoked.
        if (identify == null || userSig == null) {
            return;
        }
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ManagerConstant.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(ManagerConstant.SDK_APPID));
        user.setIdentifier(identify);
        TIMManager.getInstance().login(
                ManagerConstant.SDK_APPID,
                user,
                userSig,//用户帐号签名
                callBack);

    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
