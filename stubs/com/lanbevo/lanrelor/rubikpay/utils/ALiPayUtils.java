package com.lanbevo.lanrelor.rubikpay.utils;

import android.app.Activity;

/**
 * Stand-in for rubikpay's Alipay utility (billing): no payment can be made, so every order
 * answers unpaid, Alipay's code 4000 (payment failed).
 */
public class ALiPayUtils {
    public static final int CODE_UNPAID = 4000;

    public static void onLoadALiFinish(Activity activity, String signedOrder, PayFinishCallBack callBack) {
        if (callBack != null) {
            callBack.loadFinish(CODE_UNPAID);
        }
    }
}
