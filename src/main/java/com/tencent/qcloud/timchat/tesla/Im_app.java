/*
 * Creates the chat module's context instance from the given Application.
 */
package com.tencent.qcloud.timchat.tesla;

import android.app.Application;

import com.lanrelor.tencent.im.IMContextControl;

/**
 * 聊天模块在 Application 中的初始化
 */
public class Im_app {

    public static void init(Application application) {
        IMContextControl.newInstance(application);
    }
}
