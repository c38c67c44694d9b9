/*
 * Sets the IM SDK log level and initialises the SDK with the given context.
 */
package com.lanrelor.tencent.im.business;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

/**
 * 初始化imsdk，可以重复调用
 */
public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context, int logLevel) {
        // logLevel is an index into TIMLogLevel.values(); a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context);
    }
}
