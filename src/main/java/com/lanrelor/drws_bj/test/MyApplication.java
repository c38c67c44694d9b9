/*
 * Android application class that sets up the Weex runtime and the app's native services when the
 * process starts. It first sets up Weex through WXInti. It then registers custom components and
 * native modules under the names that Weex pages call them by. After that it starts upgrade,
 * database, crash reporting and logging support, and stores a package id in shared preferences.
 * Each registration has its own try block, so a WXException in one is only printed and the rest
 * still run.
 */
package com.lanrelor.drws_bj.test;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.example.networksample.IHModule;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.component.WXWeb;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.suixinbo.utils.SxbLog;
import com.tencent.qcloud.timchat.module.TIMModule;
import com.tencent.qcloud.timchat.tesla.Im_app;
import com.lanrelor.drws_bj.R;
import com.lanrelor.drws_bj.YiLianMoudle;
import com.lanrelor.tesla.teslasql.WCDBModule;

import java.text.SimpleDateFormat;

import tesla.ucmed.com.teslapatch.UpgradeModule;
import tesla.ucmed.com.teslaui.Components.webview.TSLWebC;
import tesla.ucmed.com.teslaui.Modules.BFCacheModule;
import tesla.ucmed.com.teslaui.WXInti;

import zj.health.remote.RemoteModule;
import zj.health.remote.base.AppContext;

public class MyApplication extends AppContext {
    private static MyApplication myApplication;
    private BFCacheModule cache;
    private SimpleDateFormat format;
    private boolean loadEnd;
    private int pageIndex = 1;

    public static MyApplication getInstance(){
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs, so callers must not use it before
        // onCreate.
        myApplication = this;
        WXInti.init(this);
        try {
            // 自定义Component 要提前注册
            WXSDKEngine.registerComponent("tsl-web", WXWeb.class);
            WXSDKEngine.registerComponent("web", TSLWebC.class);
            WXSDKEngine.registerModule("hlwyy", IHModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        UpgradeModule.init();
        initIm();
        WCDBModule.init();
        registerYiLianService();
        registerRemoteService();



        CrashReport.initCrashReport(this);
        SxbLog.enable(true);
        // The package id is written only when the key is missing, so later starts keep the first
        // stored value even if the pkg_id resource changes.
        if (SharedPreferencesUtil.get("version_code_xxxxxx") == null) {
            SharedPreferencesUtil.put("version_code_xxxxxx", this.getString(R.string.pkg_id));
        }


    }



    /*
        @param connectToWeb 是否连接到 web 调试界面
        @param host         连接到 web 调试界面时需要的 host 地址
     */
    private void initDebugEnvironment(boolean connectToWeb, String host) {
        if (!"DEBUG_SERVER_HOST".equals(host)) {
            WXEnvironment.sRemoteDebugMode = connectToWeb;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";
        }
    }


    public void initIm() {
            // Both steps share one try block, so if registering TSLIMManager throws, Im_app.init
            // is skipped as well.
            try {
                WXSDKEngine.registerModule("TSLIMManager", TIMModule.class);
                Im_app.init(this);
            } catch (WXException e) {
                e.printStackTrace();
            }
    }

    public void registerYiLianService() {
        try {
            WXSDKEngine.registerModule("YLModule", YiLianMoudle.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes from
        // secondary dex files loadable before onCreate touches any SDK.
        MultiDex.install(this);
    }

    public void registerRemoteService() {
        try {
            WXSDKEngine.registerModule("RemoteModule", RemoteModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
