/*
 * Logs in to IM and, once that succeeds, starts the AV SDK context with the same identifier and
 * signature. The outcome reaches the optional LoginView: an IM failure calls loginFail, and after
 * IM success the AV start code decides between loginSucc (code 0) and loginFail. The identifier
 * and signature are stored in MySelfInfo only after IM login succeeds.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * IM登录，成功后启动AVSDK上下文
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";
    private Context mContext;
    private LoginView mLoginView;

    /**
     * Without a view, login results are only logged.
     */
    public LoginHelper(Context context) {
        mContext = context;
    }

    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    public void imLogin(final String identify, final String userSig) {
        TIMUser user = new TIMUser();
        // Account type and app id come from Constants as decimal strings, so both must be assigned
        // before logging in.
        user.setAccountType(String.valueOf(Constants.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(Constants.SDK_APPID));
        user.setIdentifier(identify);
        TIMManager.getInstance().login(Constants.SDK_APPID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.d(TAG, "IMLogin fail " + code + " " + desc);
                if (mLoginView != null) mLoginView.loginFail();
            }

            @Override
            public void onSuccess() {
                SxbLog.d(TAG, "IMLogin succ " + identify);
                MySelfInfo.getInstance().setId(identify);
                MySelfInfo.getInstance().setUserSig(userSig);
                // The AV context starts only from this success path and reuses the credentials
                // that just passed IM login.
                startAVSDK(identify, userSig);
            }
        });
    }

    private void startAVSDK(String identify, String userSig) {
        QavsdkControl.getInstance().setAvConfig(Constants.SDK_APPID, String.valueOf(Constants.ACCOUNT_TYPE), identify, userSig);
        int ret = QavsdkControl.getInstance().startContext();
        SxbLog.d(TAG, "startContext " + ret);
        if (mLoginView != null) {
            // Any nonzero start code counts as a failed login, even though IM login itself
            // succeeded.
            if (ret == 0) mLoginView.loginSucc();
            else mLoginView.loginFail();
        }
    }
}
