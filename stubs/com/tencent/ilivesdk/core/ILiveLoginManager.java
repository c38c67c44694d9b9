package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.av.sdk.AVContext;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iLive login manager. Login needs an initialised SDK and a non-empty id and
 * signature; it makes the user's AV context. Accounts made by tlsRegister are kept in memory.
 * Callbacks come on the main looper.
 */
public class ILiveLoginManager {
    public static final String MODULE = "ILiveLogin";
    private static final ILiveLoginManager instance = new ILiveLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private String myUserId;

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public String getMyUserId() {
        return myUserId;
    }

    /**
     * The signature is only checked for being non-empty. The real iLive login has it verified by
     * Tencent's service, so a wrong or expired signature that passes here would fail there.
     */
    public void iLiveLogin(final String id, String sig, final ILiveCallBack callBack) {
        if (!ILiveSDK.getInstance().isInitialized()) {
            error(callBack, 8001, "sdk not initialized");
        } else if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
            error(callBack, 8002, "invalid identifier or sig");
        } else {
            myUserId = id;
            ILiveSDK.getInstance().setAVContext(new AVContext(id));
            success(callBack, 0);
        }
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        if (myUserId == null) {
            error(callBack, 8003, "not logged in");
            return;
        }
        ILiveRoomManager.getInstance().quit();
        ILiveSDK.getInstance().setAVContext(null);
        myUserId = null;
        success(callBack, 0);
    }

    /**
     * Accounts registered here live only in this map for as long as the process runs, and
     * iLiveLogin never looks them up. The real tlsRegister creates the account on Tencent's
     * account service.
     */
    public void tlsRegister(String id, String pwd, ILiveCallBack callBack) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pwd)) {
            error(callBack, 8002, "invalid identifier or password");
        } else if (accounts.containsKey(id)) {
            error(callBack, 8004, "account exists");
        } else {
            accounts.put(id, pwd);
            success(callBack, id);
        }
    }

    @SuppressWarnings("unchecked")
    void success(final ILiveCallBack callBack, final Object data) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    void error(final ILiveCallBack callBack, final int code, final String msg) {
        if (callBack == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(MODULE, code, msg);
            }
        });
    }
}
