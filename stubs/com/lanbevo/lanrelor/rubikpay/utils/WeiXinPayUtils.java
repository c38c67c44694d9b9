package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;

import com.lanbevo.lanrelor.rubikpay.model.WXPayModel;

/**
 * Stand-in for rubikpay's WeChat Pay utility (billing): no payment can be made, so every order
 * answers unpaid, WeChat's code -1 (not paid).
 */
public class WeiXinPayUtils {
    public static final int CODE_UNPAID = -1;

    public static void onLoadWXPayFinish(Activity activity, WXPayModel model, PayFinishCallBack callBack) {
        if (callBack != null) {
            callBack.loadFinish(CODE_UNPAID);
        }
    }
}
