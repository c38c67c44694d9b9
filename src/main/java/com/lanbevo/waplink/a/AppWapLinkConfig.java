/*
 * Holds one process-wide configuration. The first call to initConfig or getInstance creates the
 * singleton around a ConfigBuilder, and every accessor then reads through to that builder. The
 * static init sets up the IM and crash-report SDKs, and debug must be called before init for IM
 * logging to stay on. The directory helpers build storage paths from APP_NAME without needing the
 * instance.
 */
package com.lanbevo.waplink.a;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.lanbevo.waplink.widget.InterHosHeader;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.qcloud.sdk.ManagerConstant;

import java.io.File;

public class AppWapLinkConfig {

    public static final long EXIT_TIME = 3000;

    private static AppWapLinkConfig mInstance;

    public static String APP_NAME = "com.lanbevo.waplink";
    public static final String BARCODE = "barcode";
    public static boolean DEBUG = false;

    /**
     * 获取配置信息
     */
    ConfigBuilder configBuilder;

    /**
     * Passes null, so if this runs before initConfig the singleton gets a default ConfigBuilder
     * and any builder passed later is ignored.
     */
    public static AppWapLinkConfig getInstance() {
        return initConfig(null);
    }

    /**
     * Only the first call uses its builder; any later call returns the existing instance and drops
     * the argument. The second null check inside the lock stops two threads that both saw null
     * from creating two instances.
     */
    public static AppWapLinkConfig initConfig(ConfigBuilder builder) {
        if (mInstance == null) {
            synchronized (AppWapLinkConfig.class) {
                if (mInstance == null) {
                    mInstance = new AppWapLinkConfig(builder);
                }
            }
        }
        return mInstance;
    }

    /**
     * A null builder is replaced by a fresh ConfigBuilder, so getBuider never returns null.
     */
    private AppWapLinkConfig(ConfigBuilder builder) {
        if (builder == null) {
            this.configBuilder = new ConfigBuilder();
        } else {
            this.configBuilder = builder;
        }
    }

    /**
     * 初始化属性
     */
    public static void debug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Forwards the patient flag to initIMSdk, with the system-account flag set to false.
     */
    public static void init(Context context, boolean isIMPatient) {
        initIMSdk(isIMPatient, false);
    }

    /**
     * 初始化IM
     */
    private static void initIMSdk(boolean isIMPatient, boolean isUserSystemAccount) {
        ManagerConstant.IS_PATIENT = isIMPatient;
        // Bugly crash reporting is switched off entirely, including native crash reports.
        CrashReport.enableBugly(false);
        CrashReport.closeNativeReport();
        CrashReport.closeCrashReport();
        // DEBUG is read at this point, so calling debug(true) after init leaves IM logging off.
        if (!DEBUG) {
            TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
            TIMManager.getInstance().setLogPrintEnable(false);
        }
    }

    /**
     * 获取配置建造者
     */
    public ConfigBuilder getBuider() {
        // Returns the builder object itself, so setters called on it after initConfig still change
        // what the accessors below report.
        return this.configBuilder;
    }

    /**
     * 返回链接类型
     */
    public boolean isApp() {
        return this.getBuider().isApp();
    }

    /**
     * 返回主页时是否跳转页面
     */

    public boolean isGoHomePage() {
        return this.getBuider().isHomeActionGoPage();
    }

    public boolean getHomeRuleEqu() {
        return this.getBuider().getHomeRuleEqu();
    }

    /**
     * 获取header背景颜色
     */
    public int getHeaderBackground() {
        return this.getBuider().getHeaderBackground();
    }

    /**
     * 获取header样式
     *
     * @return
     */
    public InterHosHeader.HeaderStyle getHeaderStyle() {
        return this.getBuider().getHeaderStyle();
    }

    /**
     * 获取header 是否显示
     */
    public boolean HeaderViewGone() {
        return this.getBuider().HeaderViewGone();
    }

    /**
     * 右侧view是否显示
     *
     * @return
     */
    public boolean HeaderRightHide() {
        return this.getBuider().HeaderRightHide();
    }

    /**
     * 获取版本Id
     */
    public int getVersionId() {
        return this.getBuider().getVersionId();
    }

    /**
     * 获取信鸽注册ID
     */
    public String getXGPushRegAccount() {
        return this.getBuider().getXGPushRegAccount();
    }

    public View.OnClickListener getHeaderRightListener() {
        return this.getBuider().getHeaderRightListener();
    }

    public WebJSUIListener getWebJSUIListener() {
        return this.getBuider().getWebJSUIListener();
    }

    public String getLoginErrorTarget() {
        return configBuilder.getLoginErrorTarget();
    }

    /**
     * Joins the external storage root, APP_NAME and "resource" with the platform separator, as in
     * root/com.lanbevo.waplink/resource. Changing the public APP_NAME changes both this path and
     * the one from getImageDir.
     */
    public static String getResourceDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + APP_NAME
                + File.separator + "resource";
    }

    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + APP_NAME
                + File.separator + "image";
    }
}
