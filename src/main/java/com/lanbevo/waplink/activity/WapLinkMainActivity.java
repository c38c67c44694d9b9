/*
 * Shows a web app inside an AdvancedWebView and drives a native header around it based on the
 * address of each page that loads. onCreate builds a WaplinkEnterModel from saved state, from a
 * "model" extra or from loose intent extras, then wires the header, dialogs and web view clients
 * before loading model.url. Each finished page is matched against URL markers and the model's URL
 * lists to pick homeActionFlag, which the header's left button and the back key later read through
 * goBack. Fields such as webview_error, homeActionFlag, homeRightActionFlag, needClearHistory and
 * isDowning carry state between the WebViewClient callbacks, the buttons and the download
 * listener. PDF links are downloaded through FileDownloadUtils, with this activity as listener,
 * and opened in PDFClientActivity; scan and PDF results go back to the page as javascript: calls.
 */
package com.lanbevo.waplink.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.inter.DownloadListener;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanbevo.waplink.updata.UpdataUtils;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.lanbevo.waplink.utils.SharePreUtils;
import com.lanbevo.waplink.utils.WebJSUtils;
import com.lanbevo.waplink.utils.WebViewUtils;
import com.lanbevo.waplink.widget.AdvancedWebView;
import com.lanbevo.waplink.widget.DialogHelper;
import com.lanbevo.waplink.widget.InterHosHeader;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.lanrelor.umeng.share.widget.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WapLinkMainActivity extends BaseWapActivity implements DownloadListener {

    /**
     * Singleton fetched at the end of init; its switches decide header visibility, app mode, the
     * home-matching rule and whether going home reloads or finishes.
     */
    AppWapLinkConfig config;
    InterHosHeader interHosHeader;
    ShareDialog dialog;
    TextView wbErrorView;
    AdvancedWebView wbMain;
    /**
     * Set by either onReceivedError, cleared in onPageStarted for ordinary pages, and read in
     * onPageFinished to swap the web view and the error text.
     */
    Boolean webview_error = false;
    WebViewUtils webViewUtils;
    WebJSUtils webJSUtils;
    Dialog warnDialog;
    Dialog loading;
    @Deprecated
    String action_url;
    @Deprecated
    String finish_url;
    @Deprecated
    String[] go_home_urls;
    @Deprecated
    String home_url;
    @Deprecated
    String url;
    @Deprecated
    String[] warn_urls;
    @Deprecated
    String share_data;

    /**
     * Intents with this action carry their address in "new_url": init reads it on first creation
     * and doNewIntent loads it into the web view.
     */
    public static final String ACTION_NEW_URL = "com.lanbevo.waplink.activity.WapLinkMainActivity.ACTION_NEW_URL";

    private final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * Set to "1" for ghfx.html and "0" for fx.html just before the share dialog opens.
     */
    String is_gh_share;
    /**
     * model.url as it was at init; onPageFinished gives HOME status to a page whose address equals
     * it exactly.
     */
    String enter_url;
    WaplinkEnterModel model;
    /**
     * One-shot address: the next goBack loads it instead of stepping back, then clears it.
     */
    String jumpurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: init must fill model first, initUI must find wbMain before doNewIntent
        // can load into it, and initWapUI runs after doNewIntent so an address taken from a scheme
        // link is the one loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_interhos_wap);
        init(savedInstanceState);
        initShareData();
        initUI();
        initHeaderView();
        if (getIntent() != null) {
            doNewIntent(getIntent());
        }
        initDialog();
        initWapUI();
        checkPermission();
        checkAuto();
        UpdataUtils.updata(this);
    }

    private boolean isDowning = false;

    /**
     * Runs only on API 23 and above; camera, storage write and phone call permissions that are not
     * yet granted are gathered and asked for in one request.
     */
    void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }

            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the DialogHelper.autoMessage dialog only when the stored auto-process setting equals
     * SETTING_INFO_AUTO_STATE_1.
     */
    private void checkAuto() {
        if (SharePreUtils.getAutoProcess(this) == SharePreUtils.SETTING_INFO_AUTO_STATE_1) {
            DialogHelper.autoMessage(this).show();
        }
    }

    /**
     * Starts as BACK; setHomeStatus rewrites it on each page finish and the left button and goBack
     * branch on it.
     */
    int homeActionFlag = InterHosHeader.HOME_ACTION_FLAG_BACK;
    /**
     * setHomeRightStatus sets this; onPageFinished restores the default right action only while it
     * is DEFAULT, then resets it, so a custom right action survives one page finish.
     */
    int homeRightActionFlag = InterHosHeader.HOME_RIGHT_ACTION_FLAG_DEFAULT;

    /**
     * Saved state wins over the intent; with no saved state a "model" extra is used as is,
     * otherwise a model is assembled from the separate extras.
     */
    private void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            model = intent.getParcelableExtra("model");
            if (model == null) {
                // ACTION_NEW_URL intents keep the address under "new_url", all others under "url".
                url = intent.getStringExtra(ACTION_NEW_URL.equals(intent.getAction()) ? "new_url" : "url");
                home_url = intent.getStringExtra("home_url");
                action_url = intent.getStringExtra("action_url");
                finish_url = intent.getStringExtra("finish_url");
                share_data = intent.getStringExtra("share_data");
                warn_urls = intent.getStringArrayExtra("warn_urls");
                go_home_urls = intent.getStringArrayExtra("go_home_urls");
                model = new WaplinkEnterModel();
                model.url = url;
                model.home_url = home_url;
                model.action_url = action_url;
                model.share_data = share_data;
                model.warn_urls = warn_urls;
                model.go_home_urls = go_home_urls;
                model.finish_url = finish_url;
            }
        } else {
            model = savedInstanceState.getParcelable("model");
        }
        // a scheme link's address is taken from the link by doNewIntent
        if ((model.url == null || model.url.isEmpty()) && getIntent().getData() == null) {
            throw new IllegalArgumentException("please input url first !");
        }

        // Without a home address the start address is home, so a model with url "h/start" gets
        // home_url "h/start".
        if (model.home_url == null) {
            model.home_url = model.url;
        }
        enter_url = model.url;
        // Default marker: any page whose address contains "action=gohome" gets FORCE_HOMEPAGE
        // status in onPageFinished.
        if (model.go_home_urls == null) {
            model.go_home_urls = new String[1];
            model.go_home_urls[0] = "action=gohome";
        }
        config = AppWapLinkConfig.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null)
            doNewIntent(intent);
    }

    /**
     * Three routes: ACTION_NEW_URL loads "new_url" at once; type 2 parses the "data" extra as JSON
     * and starts a video action; anything else is read from the data URI.
     */
    private void doNewIntent(Intent intent) {
        String action = intent.getAction();
        if (WapLinkMainActivity.ACTION_NEW_URL.equals(action)) {
            String new_url = intent.getStringExtra("new_url");
            wbMain.loadUrl(new_url);
        } else {
            int type = intent.getIntExtra("type", -1);
            String data = intent.getStringExtra("data");
            if (type == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt gives 0 when "classid" is missing or not a number.
                    int classId = jsonObject.optInt("classid");
                    ActionManager actionManager = ActionManager.getInstance(this);
                    actionManager.setData(jsonObject);
                    actionManager.setRecordClassId(classId);
                    actionManager.startVideoAction();
                    System.out.println("jsonObject:" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                /**
                 * 自定义scheme的默认跳转跳转
                 */
                String scheme = intent.getScheme();
                Uri uri = intent.getData();
                System.out.println("scheme:" + scheme);
                if (uri != null) {
                    /**
                     * 拿出json
                     */
                    String query = uri.getQuery();
                    List<String> pathSegments = uri.getPathSegments();

                    int httpStart = uri.toString().lastIndexOf("http");
                    int uriLength = uri.toString().length();

                    if (httpStart != -1 && uriLength != -1 && httpStart < uriLength) {
                        String httpUrl = uri.toString().substring(httpStart, uriLength);
                        if (model == null)
                            model = new WaplinkEnterModel();
                        model.url = httpUrl;
                        model.home_url = httpUrl;
                        // During onCreate webViewUtils is still null and initWapUI later seeds
                        // GO_HOME from model.home_url; on later intents GO_HOME is updated here
                        // but no page is loaded.
                        if (webViewUtils != null)
                            webViewUtils.GO_HOME = httpUrl;
                    } else if (query != null) {
                        // Backslashes are stripped so escaped JSON parses: a query
                        // 'd={\"classid\":3}' becomes '{"classid":3}' and the record class id is
                        // 3.
                        String unescapedQuery = query.replace("\\", "");
                        int jsonStart = unescapedQuery.indexOf("{");
                        int jsonEnd = unescapedQuery.lastIndexOf("}");
                        if (jsonStart != -1 && jsonEnd != -1 && jsonStart < jsonEnd) {
                            String substring = unescapedQuery.substring(jsonStart, jsonEnd + 1);
                            try {
                                JSONObject jsonObject = new JSONObject(substring);
                                int classId = jsonObject.optInt("classid");
                                ActionManager actionManager = ActionManager.getInstance(this);
                                actionManager.setData(jsonObject);
                                actionManager.setRecordClassId(classId);
                                actionManager.startVideoAction();
                                System.out.println("jsonObject:" + jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that init restores the model instead of reading the intent extras again.
        outState.putParcelable("model", model);
    }

    private void initShareData() {
        if (!isNoShareData()) {
            dialog = new ShareDialog(this);
            // share_data is "first_second": the first two pieces split on "_" become the share
            // content, so "a_b_c" passes "a" and "b".
            String[] data = model.share_data.split("_");
            dialog.setShareContent(getString(R.string.app_name), data[0], data[1], R.drawable.ic_launcher);
        }
    }

    private void initUI() {
        // Stores the package name in a static field of AppWapLinkConfig for other code to read.
        AppWapLinkConfig.APP_NAME = getPackageName();
        wbMain = (AdvancedWebView) findViewById(R.id.wb_main);
        wbErrorView = (TextView) findViewById(R.id.iv_error);
    }

    private void initHeaderView() {
        interHosHeader = new InterHosHeader(this);
        interHosHeader.setLeftBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // HOME and BACK both go through goBack, which checks the flag again;
                // FORCE_HOMEPAGE goes home, WARN asks first and FORCE_FINISH closes at once.
                switch (homeActionFlag) {
                    case InterHosHeader.HOME_ACTION_FLAG_BACK:
                        goBack();
                        break;
                    case InterHosHeader.HOME_ACTION_FLAG_HOME:
                        goBack();
                        break;
                    case InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE:
                        goHomePage();
                        break;
                    case InterHosHeader.HOME_ACTION_FLAG_WARN:
                        showWarnDialog();
                        break;
                    case InterHosHeader.HOME_ACTION_FLAG_FORCE_FINISH:
                        finish();
                        break;
                    default:
                        goBack();
                        break;
                }
            }
        });
        interHosHeader.setRightAcionListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends {"R":"200"} to the page through webJSUtils, naming the last callback
                // stored by setHomeRightStatus or setCallback.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("R", "200");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webJSUtils.request(callback, obj);
            }
        });
        interHosHeader.setLeftExtraListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In app mode the extra left button returns to the home page; otherwise it closes
                // the activity.
                if (config.isApp()) {
                    goHomePage();
                } else
                    finish();

            }
        });
    }

    private void initDialog() {
        // Confirming the warning runs goBack, which then falls through to history back or exit.
        warnDialog = DialogHelper.confirm(this, getString(R.string.interhos_confirm_mes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goBack();
                    }
                });

        loading = DialogHelper.loadingDialog(this);

        // Shown before the first load so it covers it; onPageFinished dismisses it.
        loading.show();

    }

    /**
     * The clients are set before loadUrl so the first page's callbacks reach them; GO_HOME starts
     * from model.home_url and can later be changed by doNewIntent or jsFroceHome.
     */
    private void initWapUI() {
        setWebViewTitle();
        setWebViewClient();
        setWebViewErrorListener();
        webViewUtils = new WebViewUtils();
        webViewUtils.initWapView(wbMain);
        webViewUtils.GO_HOME = model.home_url;
        webJSUtils = new WebJSUtils(this, wbMain);
        wbMain.setFindListener(new TestFindListener(this));
        wbMain.loadUrl(model.url);
    }

    private boolean isNoShareData() {
        // True for null, empty or text without "_", so initShareData and onPageStarted only use
        // share data holding at least one "_".
        return model.share_data == null || model.share_data.isEmpty() || !model.share_data.contains("_");
    }

    private void setWebViewClient() {
        wbMain.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webview_error = true;
            }

            // The API 23 variant reports errors for any resource, not only the main page, so a
            // failed subresource also flags the page as failed.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                webview_error = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                InterHosLogUtils.log("onPageStarted'url  = " + url);
                // A share page (address ending in fx.html or ghfx.html) opens the share dialog and
                // skips the loading dialog and the error reset; "ghfx.html" also ends with
                // "fx.html", hence the inner check.
                if (!isNoShareData() && (url.endsWith("fx.html") || url.endsWith("ghfx.html"))) {
                    if (url.endsWith("ghfx.html")) {
                        is_gh_share = "1";
                    } else {
                        is_gh_share = "0";
                    }
                    dialog.show();
                } else if (!url.contains("chat-record")) {
                    if (model.finish_url != null && url.contains(model.finish_url)) {
                        finish();
                    } else {
                        webview_error = false;
                        loading.show();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                // Only whether a cookie exists is logged, never its value.
                InterHosLogUtils.log("CookieStr present = " + (CookieStr != null));
                super.onPageFinished(view, url);
                InterHosLogUtils.log("onPageFinished'url  = " + url);
                wbMain.getSettings().setBlockNetworkImage(false);
                // The error text replaces the web view when webview_error was raised after this
                // page started; tapping it reloads.
                wbMain.setVisibility(webview_error ? View.GONE : View.VISIBLE);
                wbErrorView.setVisibility(webview_error ? View.VISIBLE : View.GONE);

                // Titles are cached by address in onReceivedTitle, so a revisited page gets its
                // stored title back even without a new title callback.
                if (titleMaps.get(url) != null && !"".equals(titleMaps.get(url).trim()))
                    interHosHeader.setTitle(titleMaps.get(url));

                // Dismissed only while showing and while the activity is not finishing.
                if (loading != null && loading.isShowing() && WapLinkMainActivity.this != null && !isFinishing()) {
                    loading.dismiss();
                }

                if (config.HeaderViewGone()) {
                    interHosHeader.setGone(true);
                }
                if (homeRightActionFlag == InterHosHeader.HOME_RIGHT_ACTION_FLAG_DEFAULT) {
                    if (!config.HeaderRightHide()) {
                        interHosHeader.setRightActionGone(false);
                    } else {
                        interHosHeader.setRightActionGone(true);
                    }
                    interHosHeader.setRigthActionImageResource(R.drawable.bg_interhos_action_unselect);
                }
                homeRightActionFlag = InterHosHeader.HOME_RIGHT_ACTION_FLAG_DEFAULT;

                // Markers are tried in order: action=hidden, action=none,
                // action=finishInternetHospital, then the model's lists and home rules; a go_home
                // or warn match returns at once, otherwise later setHomeStatus calls override
                // earlier ones.
                if (url.contains("action=hidden")) {
                    setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_HIDDEN);
                } else {
                    if (!config.HeaderViewGone() || url.contains("action=show")) {
                        interHosHeader.setGone(false);
                    }
                    if (url.contains("action=none")) {
                        setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_NONE);
                    } else if (url.contains("action=finishInternetHospital")) {
                        setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_FORCE_FINISH);
                    } else {
                        if (model.go_home_urls != null && model.go_home_urls.length > 0) {
                            for (int i = 0; i < model.go_home_urls.length; i++) {
                                if (url.contains(model.go_home_urls[i])) {
                                    setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE);
                                    return;
                                }
                                // Each non-matching entry sets BACK before the next is tried, so a
                                // match on any later entry still returns with FORCE_HOMEPAGE.
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_BACK);
                            }
                        }

                        if (model.warn_urls != null && model.warn_urls.length > 0) {
                            for (int i = 0; i < model.warn_urls.length; i++) {
                                if (url.contains(model.warn_urls[i])) {
                                    setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_WARN);
                                    return;
                                }
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_BACK);
                            }
                        }
                        // Chooses exact or substring home matching: with GO_HOME "h/index",
                        // "h/index?x=1" counts as home only under the substring rule.
                        if (config.getHomeRuleEqu()) {

                            if (webViewUtils.GO_HOME != null && url.equals(webViewUtils.GO_HOME)) {
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_HOME);
                            } else {
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_BACK);
                            }
                        } else {
                            if (webViewUtils.GO_HOME != null && url.contains(webViewUtils.GO_HOME)) {
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_HOME);
                            } else {
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_BACK);
                            }
                        }
                        // An exact match with the start address forces HOME whatever was chosen
                        // above.
                        if (enter_url != null && url.equals(enter_url)) {
                            setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_HOME);
                        }
                        // action_url pages switch to RIGHT status only when the config hides the
                        // right action, which setHomeStatus then shows.
                        if (model.action_url != null && url.contains(model.action_url)) {
                            if (config.HeaderRightHide())
                                setHomeStatus(InterHosHeader.HOME_ACTION_FLAG_RIGHT);
                        }
                        // Pages under this payment address always show the header.
                        if (url.startsWith("https://pay.example/pay/mobilePay.htm")) {
                            interHosHeader.setGone(false);
                        }
                    }

                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // One-shot flag set by goHomePage; clearing once the home page is recorded leaves
                // it as the only history entry, so back cannot return to pages opened before it.
                if (needClearHistory) {
                    needClearHistory = false;
                    try {
                        wbMain.clearHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returns true for every address, so the web view never navigates on its own: PDF and
            // scan links are handled here and everything else goes to
            // webViewUtils.interceptMethod.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                InterHosLogUtils.log("shouldOverrideUrlLoading  = " + url);
                //处理PDF
                if (url.toLowerCase().endsWith("pdf")) {
                    // The address after the last "PDFurl=" is the file; with none the whole URL is
                    // used. For "v?PDFurl=h/d/a.pdf" pdf_url is "h/d/a.pdf" and fileName "a.pdf".
                    String[] urls = url.split("PDFurl=");
                    if (urls.length < 1) {
                        return false;
                    }
                    String pdf_url = urls[urls.length - 1];
                    int i = pdf_url.lastIndexOf("/");
                    String fileName = pdf_url.substring(i + 1, pdf_url.length());
                    File file = new File(FileDownloadUtils.getDefaultDownloadDir(), fileName);
                    // Files are found by name alone in the default download directory; while
                    // isDowning is set, taps neither open a file nor start a second download.
                    if (file.exists() && !isDowning) {
                        goPdfActivity(file.getAbsolutePath());
                    } else {
                        if (!isDowning) {
                            FileDownloadUtils util = FileDownloadUtils.getInstance(WapLinkMainActivity.this);
                            util.setData(pdf_url, fileName)
                                    .setDownloadListener(WapLinkMainActivity.this);
                            util.start();
                            isDowning = true;
                        }
                    }
                    return true;
                }
                //处理扫码
                if (url.endsWith("action=scan")) {
                    //打开二维码页面
                    Intent toCodeIntent = new Intent(WapLinkMainActivity.this, BarCodeActivity.class);
                    startActivityForResult(toCodeIntent, REQUEST_SCANNING_CODE);
                    return true;
                }

                webViewUtils.interceptMethod(webJSUtils, view, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse replace = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // webViewUtils.replace may substitute its own response; if it throws
                    // IOException the default response from super is returned.
                    replace = super.shouldInterceptRequest(view, url);
                    try {
                        replace = webViewUtils.replace(WapLinkMainActivity.this, replace, url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return replace;
            }
        });
    }

    private void setWebViewErrorListener() {
        wbErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wbMain.reload();
            }
        });
    }

    //QQ授权页面AssistActivity位于栈顶时重启本页面
    @Override
    protected void onStart() {
        super.onStart();
        // Relaunching with CLEAR_TOP removes the helper activity that sits above this one in the
        // task.
        if (isNeedRestart()) {
            Intent intent = new Intent(this, getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when the top activity of the top running task belongs to this package and has the
     * named helper class.
     */
    private boolean isNeedRestart() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(getPackageName()) && topActivity.getClassName().equals("com.tencent.connect.common.AssistActivity")) {
                return true;
            }
        }
        return false;
    }

    public static final int REQUEST_SCANNING_CODE = 100;
    public static final int REQUEST_PDF_CODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 reloads the current page whatever the request code was, and skips all
        // other handling.
        if (resultCode == 1002) {
            InterHosLogUtils.log("refreshing");
            wbMain.loadUrl(wbMain.getUrl());
        } else {
            //处理扫码结果
            if (requestCode == REQUEST_SCANNING_CODE) {
                if (resultCode == RESULT_OK) {//表示扫码接果成功 执行回调
                    String code = data.getStringExtra("barcode");
                    InterHosLogUtils.log("code = " + code);
                    // JSONObject.quote makes a JavaScript string literal, and "%" becomes "%25" so
                    // a literal percent in a code such as "50%off" survives the URL decoding of
                    // the javascript: address.
                    wbMain.loadUrl("javascript:getCourseId(" + JSONObject.quote(code).replace("%", "%25") + ")");
                }
            } else if (requestCode == REQUEST_PDF_CODE) {
                if (resultCode == 200) {
                    // Missing extra defaults to 0; the value reaches changPdfStatus as a quoted
                    // string, e.g. '0'.
                    int result = data.getIntExtra("pdf_read_result", 0);
                    InterHosLogUtils.log("result = " + result);
                    wbMain.loadUrl("javascript:changPdfStatus('" + result + "')");
                }
            } else
                wbMain.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Records the flag for goBack and the left button, then adjusts the header; BACK, WARN and
     * FORCE_FINISH share the default branch, which shows the back button with BACK style.
     */
    private void setHomeStatus(int flag) {
        InterHosLogUtils.log("setHomeStatus = " + flag);
        homeActionFlag = flag;
        switch (flag) {
            case InterHosHeader.HOME_ACTION_FLAG_HOME:
                // On the home page in app mode there is nowhere to go back to inside the app, so
                // the back button is hidden.
                if (config.isApp()) {
                    interHosHeader.setLeftBackGone(true);
                } else
                    interHosHeader.setLeftBackGone(false);
                interHosHeader.setHeaderStyle(config.getHeaderStyle(), InterHosHeader.HOME_ACTION_FLAG_BACK);
                break;
            case InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE:
                interHosHeader.setLeftBackGone(false);
                interHosHeader.setHeaderStyle(config.getHeaderStyle(), InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE);
                break;
            case InterHosHeader.HOME_ACTION_FLAG_RIGHT:
                interHosHeader.setRightActionGone(false);
                break;
            case InterHosHeader.HOME_ACTION_FLAG_NONE:
                interHosHeader.setLeftBackGone(true);
                break;
            case InterHosHeader.HOME_ACTION_FLAG_HIDDEN:
                interHosHeader.setGone(true);
                break;
            default:
                interHosHeader.setLeftBackGone(false);
                interHosHeader.setHeaderStyle(config.getHeaderStyle(), InterHosHeader.HOME_ACTION_FLAG_BACK);
                break;
        }
    }

    String callback;

    /**
     * Stores the right-action flag and the callback name used by the right button, and shows the
     * right action right away; the next onPageFinished keeps it and the one after restores the
     * default.
     */
    public void setHomeRightStatus(int flag, String done) {
        InterHosLogUtils.log("setHomeRightStatus = " + flag);
        homeRightActionFlag = flag;
        callback = done;
        interHosHeader.setRightActionGone(false);
        interHosHeader.setHeaderStyle(config.getHeaderStyle(), flag);
    }

    public void setCallback(String c) {
        callback = c;
    }


    public void setJumpUrl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    /**
     * Grows with each distinct page address that gets a title.
     */
    HashMap<String, String> titleMaps = new HashMap<>();

    private void setWebViewTitle() {
        wbMain.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleMaps.put(view.getUrl(), title);
                interHosHeader.setTitle(title);
                String tvTitle = interHosHeader.getTitleMessage().trim();
                // An empty or blank page title is replaced by the default header title.
                if ("".equals(tvTitle)) {
                    interHosHeader.setTitle(R.string.interhos_header_title);
                }
            }
        });
    }

    boolean needClearHistory = false;
    /**
     * Time of the last exit tip; an exit needs a second back press within
     * AppWapLinkConfig.EXIT_TIME of it.
     */
    private long currentTime;

    /**
     * Order: close a custom view, load a pending jumpurl, then act on homeActionFlag, and only
     * then step back through history or exit.
     */
    private void goBack() {
        InterHosLogUtils.log("homeActionFalg = " + homeActionFlag);
        if (wbMain.hasCustomView()) {
            wbMain.hideCustomView();
        } else if (jumpurl != null) {
            wbMain.loadUrl(jumpurl);
            jumpurl = null;
        } else {
            if (homeActionFlag == InterHosHeader.HOME_ACTION_FLAG_FORCE_HOMEPAGE) {
                goHomePage();
            } else {
                if (homeActionFlag == InterHosHeader.HOME_ACTION_FLAG_FORCE_FINISH) {
                    finish();
                }
                // If the warning is already showing, this falls through to stepping back or
                // exiting.
                if (homeActionFlag == InterHosHeader.HOME_ACTION_FLAG_WARN && warnDialog != null && !warnDialog.isShowing()) {
                    showWarnDialog();
                } else {
                    // NONE status blocks history back even when history exists, so the exit logic
                    // runs instead.
                    if (wbMain.canGoBack() && homeActionFlag != InterHosHeader.HOME_ACTION_FLAG_NONE) {
                        wbMain.goBack();
                    } else {
                        if (config.isApp()) {
                            long elapsed = System.currentTimeMillis() - currentTime;
                            if (elapsed < AppWapLinkConfig.EXIT_TIME) {
                                finish();
                            } else {
                                currentTime = System.currentTimeMillis();
                                Toast.makeText(this, R.string.interhos_exit_tip, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only changes the target used by goHomePage and the home matching in onPageFinished; it loads
     * nothing, and null or empty input leaves GO_HOME as it was.
     */
    public void jsFroceHome(final String home_url) {
        if (home_url != null && !home_url.isEmpty()) {
            webViewUtils.GO_HOME = home_url;
        }
    }

    /**
     * When the config allows going home, GO_HOME is loaded and history is cleared in
     * doUpdateVisitedHistory; otherwise the activity closes.
     */
    private void goHomePage() {
        if (config.isGoHomePage()) {
            needClearHistory = true;
            wbMain.loadUrl(webViewUtils.GO_HOME);
        } else
            finish();
    }

    private void showWarnDialog() {
        if (warnDialog != null && !warnDialog.isShowing())
            warnDialog.show();
    }


    @Override
    public void updataDownload(float progress) {
    }

    @Override
    public void endDownload(String path) {
        // Opens the finished file and frees the flag so the next PDF link can be handled.
        goPdfActivity(path);
        isDowning = false;
    }

    @Override
    public void failDownload() {
        // Failing or cancelling only frees the flag, so the next tap on the link downloads again.
        isDowning = false;
    }

    @Override
    public void cancelDownload() {
        isDowning = false;
    }

    private void goPdfActivity(String path) {
        Intent intent = new Intent(this, PDFClientActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("pdf_file_path", path);
        // CLEAR_TOP with SINGLE_TOP reuses a running PDF screen instead of stacking a new one; its
        // result comes back under REQUEST_PDF_CODE.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQUEST_PDF_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called; back goes through goBack and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    /**
     * Registered on wbMain in initWapUI; find-in-page results reach onFindResultReceived, which
     * does nothing with them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class TestFindListener implements WebView.FindListener {

        private Context context;

        public TestFindListener(Context context) {
            this.context = context;
        }


        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        }
    }
}
