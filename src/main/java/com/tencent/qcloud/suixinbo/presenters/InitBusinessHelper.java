/*
 * Initialises the IM SDK with the given context, then the AV SDK with the application context
 * taken from that context.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMManager;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;

/**
 * 视频业务初始化
 */
public class InitBusinessHelper {
    public static void initApp(Context context) {
        TIMManager.getInstance().init(context);
        QavsdkControl.initQavsdk(context.getApplicationContext());
    }
}
