/*
 * Sets up WebViews for wap pages and decides what happens to each URL they try to load.
 * initWapView sets JavaScript, cache, zoom and storage options, and replace serves requests under
 * RESOURCE_HTTP from files in the resource directory that AppWapLinkConfig gives. interceptMethod
 * sorts a URL into a bridge call, a page load or an external intent. Bridge calls are accepted
 * only while the current page has the same scheme, host and port as GO_HOME; they are then decoded
 * into a PGMethodModel and dispatched by method name to the matching WebJSUtils handler. The three
 * string fields are mutable instance state that these methods read on every call.
 */
package com.lanbevo.waplink.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.model.PGMethodModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <# webview公共帮助类 #>
 *
 */
public class WebViewUtils {
    //TAG
    public static final String TAG = "WebViewUtils";

    /**
     * replace tests the same text as a literal and then cuts RESOURCE_HTTP.length() characters off
     * the URL, so the two must stay equal for the relative path to start at the right place.
     */
    public String RESOURCE_HTTP = "http://resources.waplink.example";
    public String USER_AGENT = "rubikui";
    /**
     * Parsed as a URI by isHomeOrigin; only its scheme, host and port are compared with the
     * current page.
     */
    public String GO_HOME = "rubikui";

    /**
     * wap webview 设置
     *
     * @param web 需要设置的webview
     */
    @SuppressLint("JavascriptInterface")
    public void initWapView(WebView web) {
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        // 不使用缓存
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // String.replace swaps every "Android" substring, e.g. "Linux; Android 10" becomes "Linux;
        // rubikui 10".
        String ua = s.getUserAgentString();
        s.setUserAgentString(ua.replace("Android", USER_AGENT));

        // 设置可以缩放
        s.setBuiltInZoomControls(true);
        // 阻止加载网络图片
        s.setBlockNetworkImage(true);
        // DOM 缓存
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        //本地缓存
        s.setAppCacheEnabled(true);
        //不保存用户名密码
        s.setSaveFormData(false);
        s.setSavePassword(false);
        // 判断有没有context对象
        if (web.getContext() != null) {
            // The app cache path points at the context's private cache directory.
            String appCachPath = web.getContext().getCacheDir().getAbsolutePath();
            s.setAppCachePath(appCachPath);
        }
    }

    /**
     * wap webview 资源替换页面
     */
    public WebResourceResponse replace(Context context, WebResourceResponse response, String url) throws IOException {
        if (url.startsWith("http://resources.waplink.example")) {
            String path = url.substring(RESOURCE_HTTP.length());
            String baseDir = AppWapLinkConfig.getResourceDir();
            File file = new File(baseDir + path);
            if (file.exists() && isInsideDir(new File(baseDir), file)) {
                // The open stream goes to the WebView through the response and is not closed here;
                // every replaced file is served as UTF-8 "text/css" whatever its extension.
                FileInputStream fileInputStream = new FileInputStream(file);
                response = new WebResourceResponse(
                        "text/css", "UTF-8", fileInputStream);
            }
        }
        return response;
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. A
     * separator is appended so that "/res-other" does not count as inside "/res", while the
     * directory itself does. IOException from canonicalization propagates to replace's caller.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    private boolean isHomeOrigin(String pageUrl) {
        Uri page = Uri.parse(String.valueOf(pageUrl));
        Uri home = Uri.parse(String.valueOf(GO_HOME));
        return String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(home.getScheme()))
                && String.valueOf(page.getHost()).equalsIgnoreCase(String.valueOf(home.getHost()))
                && page.getPort() == home.getPort();
    }

    /**
     * Three cases: a "rubik-x" bridge message, an http or https address loaded in this same view,
     * or any other URL handed to the system as ACTION_VIEW.
     */
    public void interceptMethod(WebJSUtils web, WebView view, String url) {
        //认为这是一个约定好的方法()
        if (url.startsWith("rubik-x")) {
            // only pages of the home page's site may call the bridge
            if (!isHomeOrigin(view.getUrl())) {
                // Messages from any other origin are dropped silently; nothing is loaded or
                // launched.
                return;
            }
            //这里是对消息的处理
            try {
                // After URL decoding, the first eight characters (the seven of "rubik-x" plus the
                // one after them) are cut, so the rest must be the JSON body. If decoding throws,
                // the cut is skipped as well and the whole URL reaches the JSON parser.
                url = URLDecoder.decode(url, "UTF-8");
                url = url.substring(8);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Malformed JSON is only printed, and the message is then ignored.
                JSONObject obj = new JSONObject(url);
                PGMethodModel model = new PGMethodModel(obj);
                this.Intent(web, model);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                // Schemes such as tel: go to whatever activity handles them; when none exists,
                // startActivity throws and the exception is only printed.
                Intent it = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能描述 :解析参数调用相应的方法
     *
     * @param model
     */
    private void Intent(WebJSUtils web, PGMethodModel model) {
        // toString is called on method, params, plugin and callback, so all four must be non-null
        // or this log line throws before any dispatch.
        InterHosLogUtils.log(TAG +" :" + " method = " + model.method.toString() + ", params = " + model.params.toString() + ", plugin = " + model.plugin.toString() + ", callback = " + model.callback.toString());
        // Dispatch is an exact, case-sensitive match on the method name; an unknown name falls
        // through every branch and does nothing. Of the handlers that take both arguments, two
        // take (callback, params) and the rest take (params, callback).
        if ("PluginLoadingDialogShowArrayArgu".equals(model.method)) {// 加载框
            web.PluginLoadingDialogShowArrayArgu(model.callback);
        } else if ("PluginLoadingDialogDismissArrayArgu".equals(model.method)) {
            web.PluginLoadingDialogDismissArrayArgu(model.callback);
        } else if ("PluginAlertDialogConfirmShowArrayArgu".equals(model.method)) {// 提示框
            web.PluginAlertDialogConfirmShowArrayArgu(model.callback,model.params);
        } else if ("PluginAlertDialogSelectBoxShowArrayArgu".equals(model.method)) {// 选择框
            web.PluginAlertDialogSelectBoxShowArrayArgu(model.callback,model.params);
        } else if ("PluginQRCodeScanningArrayArgu".equals(model.method)) {// 二维码扫描
            web.PluginQRCodeScanningArrayArgu(model.callback);
        } else if ("PluginDateSelectorArrayArgu".equals(model.method)) {// 日期选择器
            web.PluginDateSelectorArrayArgu(model.callback);
        } else if ("PluginTimeSelectorArrayArgu".equals(model.method)) {// 时间选择器
            web.PluginTimeSelectorArrayArgu(model.callback);
        } else if ("PluginGetUserOpenIDArrayArgu".equals(model.method)) {// 获取openID
            web.PluginGetUserOpenIDArrayArgu(model.callback);
        } else if ("PluginAliPayArrayArgu".equals(model.method)) {// 阿里支付
            web.PluginAliPayArrayArgu(model.params,model.callback);
        } else if ("PluginWXPayArrayArgu".equals(model.method)) {// 微信支付
            web.PluginWXPayArrayArgu(model.params,model.callback);
        } else if ("PluginRightBarArgu".equals(model.method)) {// 右上角
            web.PluginRightBarArgu(model.params,model.callback);
        } else if ("PluginShareArgu".equals(model.method)) {// 分享
            web.PluginShareArgu(model.params,model.callback);
        } else if ("PluginJumpUrlArgu".equals(model.method)) {// 跳页面
            web.PluginJumpUrlArgu(model.params,model.callback);
        } else if ("PluginVideoArrayArgu".equals(model.method)) {// 视频
            web.PluginVideoArrayArgu(model.params,model.callback);
        } else if ("PluginVideoClose".equals(model.method)) {// 视频关闭,不做处理
        } else if ("PluginLoginErrorArrayArgu".equals(model.method)) {// token
            web.PluginLoginErrorArrayArgu(model.callback);
        } else if ("PluginCallTelArrayArgu".equals(model.method)) {// 呼叫电话
            web.PluginCallTelArrayArgu(model.params,model.callback);
        } else if ("PluginIMLoginArrayArgu".equals(model.method)) {// 即时通讯登录
            web.PluginIMLoginArrayArgu(model.params,model.callback);
        } else if ("PluginTextArrayArgu".equals(model.method)) {// 提示语
            web.PluginTextArrayArgu(model.params,model.callback);
        } else if ("PluginHealthForceArrayArgu".equals(model.method)) {// 健康力量
            web.PluginHealthForceArrayArgu(model.params,model.callback);
        } else if ("PluginImageSaveArgu".equals(model.method)) {// 图片保存
            web.PluginImageSaveArgu(model.params,model.callback);
        } else if ("PluginSetWebHomeUrlArgu".equals(model.method)) {// webhomeurl
            web.PluginSetWebHomeUrlArgu(model.params,model.callback);
        } else if ("PluginChoosePatientArgus".equals(model.method)) {
            web.PluginChoosePatientArgus(model.params,model.callback);
        } else if ("PluginFinishWeb".equals(model.method)) {
            web.PluginFinishWeb(model.params,model.callback);
        }
    }
}
