/*
 * Hosts one Weex page chosen by intent extras. onCreate applies window options from extras or
 * resource defaults, then getIntentData normalizes the page path and renderProcess loads it. A
 * page is loaded from a remote URL or by Bundle_confing's bundle mode: a web URL, a decrypted
 * asset, or a decrypted downloaded file when it is at least as new as the built-in package.
 * renderProcess also registers a receiver for "js_framework_reload", which the upgrade code sends
 * after unpacking; it rebuilds the Weex instance and makes the same source choice again. The back
 * key is handed to JavaScript.
 */
package tesla.ucmed.com.teslaui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import java.io.File;
import java.math.BigInteger;

import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.commons.AbstractWeexActivity;
import tesla.ucmed.com.teslaui.util.AndroidBug5497Workaround;
import tesla.ucmed.com.teslaui.util.AppManager;
import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;
import tesla.ucmed.com.teslaui.util.ImmergeUtils;
import tesla.ucmed.com.teslaui.util.SimpleCrypto;
import tesla.ucmed.com.teslaui.util.StatusBarUtil;

public class BaseWeexActivity extends AbstractWeexActivity {

    /**
     * Set in getIntentData from the first path segment of the page, without ".js".
     */
    public String TAG = "";
    public String option = "";
    private BroadcastReceiver mReloadReceiver;
    /**
     * onBackPressed only checks whether this is null; it is set through setBack_jscallback.
     */
    private JSCallback back_jscallback;
    public String url;
    public String callbackid;
    public boolean canAssistBack = true;

    public void setBack_jscallback(JSCallback back_jscallback) {
        this.back_jscallback = back_jscallback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean hardwareAccelerated;
        String hardwareAcceleratedstr = getIntent().getStringExtra("hardwareAccelerated");
        // A missing or empty extra falls back to the R.bool.hardwareAccelerated resource.
        if(hardwareAcceleratedstr == null || hardwareAcceleratedstr.equals("")){
            hardwareAccelerated = getResources().getBoolean(R.bool.hardwareAccelerated);
        }else{
            // Matching ignores case, so "TRUE" or "True" enables it; any other non-empty value
            // disables it.
            hardwareAccelerated = hardwareAcceleratedstr.toLowerCase().equals("true")?true:false;
        }
        if(hardwareAccelerated){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        String immergeColor = getIntent().getStringExtra("immergeColor");
        //设置透明状态栏,沉浸效果
        int immColor = WXResourceUtils.getColor(immergeColor, getResources().getColor(R.color.immergeColor));
        // A white bar needs dark status icons, or the white icons would vanish against it.
        if(immColor == Color.WHITE){
            // Dark status bar icons can be requested from the platform only from API 23 (M) on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                ImmergeUtils.immerge(BaseWeexActivity.this, immColor);
                StatusBarUtil.StatusBarLightMode(BaseWeexActivity.this);
                ImmersionBar.with(this).statusBarColorInt(immColor).flymeOSStatusBarFontColor("#000000").statusBarDarkFont(true).init();
            }else if((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) && Build.MANUFACTURER.equals("HUAWEI")){
                //旧版华为设备不做处理
            }else {
                // On other pre-M devices dark icons are not available, so a bar with 0.4 alpha is
                // used instead of solid white.
                ImmersionBar.with(this).statusBarAlpha(0.4f).init();    //透明度可根据自己喜好设置
            }
        }else{
            // Any non-white color gets white icons, on every API level.
            ImmergeUtils.immerge(BaseWeexActivity.this, immColor);
            StatusBarUtil.StatusBarDarkMode(BaseWeexActivity.this);
            ImmersionBar.with(this).statusBarColorInt(immColor).flymeOSStatusBarFontColor("#ffffff").statusBarDarkFont(false).init();
        }

        String screenOrientation = getIntent().getStringExtra("screenOrientation");
        int intOrientation = 0;
        if(screenOrientation == null){
            intOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }else{
            // Only the exact string "landscape" turns the screen sideways; a null extra or any
            // other value gives portrait.
            intOrientation = screenOrientation.equals("landscape")? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(intOrientation);

        // Pan mode moves the window up for the keyboard instead of resizing it; assistActivity
        // offers a resize workaround.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_base);
        // Must follow setContentView, because the container view lives in that layout.
        setContainer((ViewGroup) findViewById(R.id.container));

        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            Toast.makeText(this, R.string.cpu_not_support_tip, Toast.LENGTH_LONG).show();
            // Returning here skips getIntentData, renderProcess and AppManager.addActivity, so no
            // page is rendered and no reload receiver is registered.
            return;
        }
        getIntentData();
        renderProcess();
        AppManager.addActivity(this);
    }

    /**
     * Opt-in, because onCreate does not call it; subclasses call it when their page needs the
     * layout to resize around the keyboard.
     */
    public void assistActivity (){
        AndroidBug5497Workaround.assistActivity(this);
    }

    public void getIntentData() {
        //获取传递参,为空则渲染默认首页
        url = getIntent().getStringExtra("url");
        // isEmpty covers both null and "", and either one opens the index page resource.
        if (TextUtils.isEmpty(url)) {
            url = getResources().getString(R.string.index_page);
        }
        // For "home/index" TAG becomes "home" and url becomes "home/index.js"; for "main.js" TAG
        // is "main" and url stays unchanged.
        TAG = url.split("/")[0].replace(".js", "");
        if (!url.endsWith(".js")) {
            url = url + ".js";
        }
        option = getIntent().getStringExtra("option");
        callbackid = getIntent().getStringExtra("callbackid");
    }

    public void renderProcess() {
        if (!TextUtils.isEmpty(url)) {
            // Full http(s) addresses skip the bundle modes and load directly.
            if (url.startsWith("http")) {
                renderPageByURL(url, option);
            } else {
                // A bundle mode outside these three cases renders nothing, but the reload receiver
                // below is still registered.
                switch (Bundle_confing.getUse_bundle()) {
                    case "web_bundle":
                        renderPageByURL(Bundle_confing.getWeb_js(url), option);
                        break;
                    case "assets_bundle":
                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                        break;
                    case "context_bundle":
                        if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                            //增加一个包版本对比
                            BigInteger local_new = new BigInteger(getString(R.string.pkg_id));
                            String version_code =(String) SharedPreferencesUtil.get("version_code_xxxxxx");//本地下载最新包has_new
                            // When no version has been stored yet, "0" is used, so a positive
                            // built-in pkg_id wins and the asset is loaded.
                            BigInteger download_new = new BigInteger(version_code == null ? "0" : version_code);
                            // The asset is used only when the built-in package is strictly newer.
                            // With pkg_id 105 and stored 103 the asset loads; with stored 105 or
                            // 107 the downloaded file loads.
                            if(local_new.compareTo(download_new) == 1){//内置包大于本地下载包
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                            }else{
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), this)), url, option);
                            }
                        } else {
                            renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), this)), url, option);
                        }
                        break;
                    default:
                        break;
                }
            }
            // The upgrade activity and service send this message after unpacking and saving the
            // new version.
            mReloadReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    //接收到消息后，重写加载网页
                    createWeexInstance();
                    if (url.startsWith("http")) {
                        renderPageByURL(url, option);
                    } else {
                        switch (Bundle_confing.getUse_bundle()) {
                            case "web_bundle":
                                renderPageByURL(Bundle_confing.getWeb_js(url), option);
                                break;
                            case "assets_bundle":
                                renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                break;
                            case "context_bundle":
                                if (new File(Bundle_confing.getContext_url_js(url)).exists()) {
                                    //增加一个包版本对比
                                    BigInteger local_new = new BigInteger(getString(R.string.pkg_id));
                                    String version_code =(String) SharedPreferencesUtil.get("version_code_xxxxxx");//本地下载最新包has_new
                                    BigInteger download_new = new BigInteger(version_code == null ? "0" : version_code);
                                    if(local_new.compareTo(download_new) == 1){//内置包大于本地下载包
                                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                    }else{
                                        renderPage(SimpleCrypto.config_dectypt(FileUtil.loadFile(Bundle_confing.getContext_url_js(url), BaseWeexActivity.this)), url, option);
                                    }
                                } else {
                                    renderPage(SimpleCrypto.config_dectypt(FileUtil.loadAsset(Bundle_confing.getAssets_js(url), BaseWeexActivity.this)), url, option);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            // Registered only when a url is set; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver, new IntentFilter("js_framework_reload"));
        }

    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        super.onRenderSuccess(wxsdkInstance, width, height);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        super.onException(wxsdkInstance, errCode, msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * super is not called, so the back key never closes the activity directly; JavaScript decides.
     */
    @Override
    public void onBackPressed() {
        if(back_jscallback != null) {
            // A page that registered a back callback gets a TSLContainer.notifyBack call instead
            // of the default navigator pop.
            WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(mInstance.getInstanceId(), "TSLContainer", "notifyBack", new JSONArray());
        }else{
            WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(mInstance.getInstanceId(), "navigator", "pop", new JSONArray());
        }
    }
}
