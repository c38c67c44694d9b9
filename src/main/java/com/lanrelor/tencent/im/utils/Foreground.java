package com.lanrelor.tencent.im.utils;

import android.app.Application;

/**
 * 应用前后台状态: only init is called, and nothing in the module asks for the state yet.
 */
public class Foreground {

    public static void init(Application app) {
    }
}
