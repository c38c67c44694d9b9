/*
 * Robolectric tests of the web portal WapLinkMainActivity and of the screens and receivers it
 * reaches: links and page actions, the rubik-x: bridge, launch by push or scheme link, pay calls,
 * the update download, the health device screen, push messages and the network notice. Each test
 * gets a loopback HttpServer on a free port. The server serves the bytes in files by path and
 * queues every request body in posts. The helpers stand in for a live WebView: page() plays a
 * page's load callbacks, navigate() feeds a followed link to the WebViewClient, bridge() sends a
 * call and returns what the page's callback receives, and loaded() reads the last URL the WebView
 * was given.
 */
package com.lanbevo.waplink.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.networksample.IHModule;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.updata.widget.DefaultDownloadDialog;
import com.lanbevo.waplink.updata.widget.MyDownloadView;
import com.lanbevo.waplink.widget.DialogHelper;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.tencent.TIMManager;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web portal and what it reaches; pages and files come from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class WapLinkMainActivityTest {
    /**
     * Application context, used to send the push and network broadcasts and to get system
     * services.
     */
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Response bodies keyed by request path; a GET for a path that is not in the map gets a 404.
     */
    Map<String, byte[]> files = new HashMap<>();
    /**
     * Each non-empty request body, parsed as JSON; the server thread adds to the queue and the
     * test polls it with a timeout.
     */
    LinkedBlockingQueue<JSONObject> posts = new LinkedBlockingQueue<>();
    /**
     * Started in setUp and stopped after each test.
     */
    HttpServer server;

    HttpServer serve() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back from the bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                // Reads the whole body up to the end of the stream before answering.
                for (int c; (c = body.read()) >= 0; ) in.write(c);
                // GET requests have empty bodies, so only uploads are queued. A body that is not
                // JSON turns the JSONException into an IOException, and the handler leaves before
                // any answer is written.
                if (in.size() > 0) posts.add(new JSONObject(in.toString("UTF-8")));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            // Every POST is answered with an empty JSON object whatever its path; other methods
            // get the stored bytes for the path.
            byte[] answer = "POST".equals(exchange.getRequestMethod()) ? "{}".getBytes() : files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer there is no body, which is what the 404 sends.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) out.write(answer);
            }
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        // A minimal PDF with two page objects, so the viewer later shows 1/2.
        files.put("/doc.pdf", "%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n2 0 obj<</Type /Page>>endobj\n".getBytes());
        server = serve();
        // Granted up front, so the storage, camera, call and Bluetooth steps find their
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // External storage reports mounted for the image save and the update download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppWapLinkConfig.getInstance().getBuider().setHomeActionGoPage(true);
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Opens the portal as the Weex module hlwyy.gotoInternetHospital({url}) does. */
    WapLinkMainActivity open(String url) {
        Activity weexPage = Robolectric.buildActivity(Activity.class).setup().get();
        IHModule module = new IHModule();
        // The module launches from its instance's context, so the plain host records the Intent
        // that the portal is then built from.
        module.mWXSDKInstance = new WXSDKInstance(weexPage);
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        module.gotoInternetHospital(args);
        return Robolectric.buildActivity(WapLinkMainActivity.class, shadowOf(weexPage).getNextStartedActivity()).setup().get();
    }

    static WebView web(Activity activity) {
        return activity.findViewById(R.id.wb_main);
    }

    static String loaded(Activity activity) {
        // Idles first, so loads posted to the main looper land before the last loaded URL is read.
        // Callback answers show up here as javascript: URLs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /**
     * The shadow WebView runs no page, so this plays one. The URL goes into history so the back
     * button has an entry, then the start, title and finish callbacks come in the order a real
     * load gives them.
     */
    static void page(Activity activity, String url, String title) {
        WebView view = web(activity);
        shadowOf(view).pushEntryToHistory(url);
        view.loadUrl(url);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        client.onPageFinished(view, url);
    }

    static Intent started(Activity activity) throws InterruptedException {
        Intent intent = null;
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round, for
        // launches that follow work on other threads. Returns null when nothing started.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    static void navigate(Activity activity, String url) {
        // Stands in for the page following a link: the URL goes to the client's
        // shouldOverrideUrlLoading, then the looper runs whatever that posted.
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one bridge call as a rubik-x: link holding URL-encoded JSON with the method, the
     * callback name cb and the params. A nonzero button is clicked on the latest alert dialog
     * before the answer is read.
     */
    JSONObject bridge(Activity activity, String method, String params, int button) throws Exception {
        web(activity).loadUrl(url("/index.html")); // the calling page (a javascript: answer is none)
        navigate(activity, "rubik-x:" + URLEncoder.encode("{\"method\":\"" + method + "\",\"callback\":\"cb\",\"params\":" + params + "}", "UTF-8"));
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        String js = loaded(activity);
        // Strips the 14-character prefix javascript:cb( and the closing parenthesis, so
        // javascript:cb({"alert_status":true}) gives {"alert_status":true}. Any other last URL
        // gives null.
        return js.startsWith("javascript:cb(") ? new JSONObject(js.substring(14, js.length() - 1)) : null;
    }

    public static byte[] qrFrame(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR code, then turns it into one byte per pixel, 0 for a
        // dark module and 255 for a light one, for the scanner's onPreviewFrame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        // Row by row: index i maps to x = i % 200 and y = i / 200, so i = 201 is pixel (1, 1).
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (qr.get(i % 200, i / 200) ? 0 : 255);
        return frame;
    }

    @Test
    public void portalLoadsPagesAndFollowsItsLinks() throws Exception {
        WapLinkMainActivity activity = open(url("/index.html"));
        // The start URL from the Weex call is the first one loaded.
        assertEquals(url("/index.html"), loaded(activity));
        page(activity, url("/index.html"), "互联网医院首页");
        assertEquals("互联网医院首页", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        page(activity, url("/list.html"), "列表");
        // On an ordinary page the left button goes back in the WebView history.
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());
        page(activity, url("/done.html?action=gohome"), "完成");
        // On a page whose URL carries action=gohome, the left button loads the home URL instead of
        // going back.
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(url("/index.html"), loaded(activity));
        page(activity, url("/full.html?action=hidden"), "");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_wap_header).getVisibility());
        navigate(activity, "tel:10086");
        // A tel: link starts an activity with the same data.
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());

        // action=scan launches the barcode scanner, and its result is handed back by hand with
        // receiveResult.
        navigate(activity, url("/reg.html?action=scan"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.bt_submit).performClick();
        // A tap on submit switches its label to the barcode_light_close text; then a QR frame is
        // fed to the scanner fragment as a camera picture.
        assertEquals(scanner.getString(R.string.barcode_light_close), ((TextView) scanner.findViewById(R.id.bt_submit)).getText().toString());
        ((BarCodeScannerFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment)).onPreviewFrame(qrFrame("C%22-7"), 200, 200);
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned text reaches the page percent-encoded, its % becoming %25, so C%22-7 arrives
        // in getCourseId as C%2522-7.
        assertEquals("javascript:getCourseId(\"C%2522-7\")", loaded(activity));

        navigate(activity, url("/view?PDFurl=" + url("/doc.pdf")));
        // A link with a PDFurl query opens the viewer after background work, so started() polls
        // for it; the two-page file gives 1/2.
        Intent show = started(activity);
        PDFClientActivity pdf = Robolectric.buildActivity(PDFClientActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) pdf.findViewById(R.id.pdf_page_num)).getText().toString());
        pdf.onProgressChanged(pdf.findViewById(R.id.pdf_play_progress), 100, true);
        pdf.findViewById(R.id.pdf_back).performClick();
        shadowOf(activity).receiveResult(show, shadowOf(pdf).getResultCode(), shadowOf(pdf).getResultIntent());
        // Moving the progress to 100 and leaving the viewer makes the portal call
        // changPdfStatus('1') with the viewer's result.
        assertEquals("javascript:changPdfStatus('1')", loaded(activity));

        // A fresh portal whose share_data holds a label and a URL joined by an underscore shows
        // the share dialog once fx.html loads.
        activity = Robolectric.buildActivity(WapLinkMainActivity.class, new Intent().putExtra("url", url("/index.html"))
                .putExtra("share_data", "看病指南_" + url("/guide.html"))).setup().get();
        page(activity, url("/fx.html"), "分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeCallsTheNamedMethodAndAnswersItsCallback() throws Exception {
        // Three bytes, so the saved image is known to be complete once the file reaches length 3.
        files.put("/img.png", new byte[]{1, 2, 3});
        WapLinkMainActivity activity = open(url("/index.html"));
        String box = "{\"left_button\":\"是\",\"right_button\":\"否\",\"button\":\"好\"}";
        // Each dialog call answers with alert_status: the select box's negative button gives
        // false, and the confirm's positive button gives true.
        assertEquals(false, bridge(activity, "PluginAlertDialogSelectBoxShowArrayArgu", box, DialogInterface.BUTTON_NEGATIVE).get("alert_status"));
        assertEquals(true, bridge(activity, "PluginAlertDialogConfirmShowArrayArgu", box, DialogInterface.BUTTON_POSITIVE).get("alert_status"));
        // The date and time pickers answer with yyyy-MM-dd and HH:mm shaped text; only the shape
        // is checked, since the values follow the clock.
        assertTrue(bridge(activity, "PluginDateSelectorArrayArgu", "{}", DialogInterface.BUTTON_POSITIVE).getString("date").matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(bridge(activity, "PluginTimeSelectorArrayArgu", "{}", DialogInterface.BUTTON_POSITIVE).getString("time").matches("\\d\\d:\\d\\d"));

        // Button 0 clicks nothing; the scan call opens the scanner, and its barcode extra is sent
        // back as the answer.
        bridge(activity, "PluginQRCodeScanningArrayArgu", "{}", 0);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "B%22-1"));
        // The scanner answer carries R as the number 200 and the code percent-encoded, with %
        // becoming %25.
        assertEquals("javascript:cb({\"R\":200,\"code\":\"B%2522-1\"})", loaded(activity));
        bridge(activity, "PluginRightBarArgu", "{\"type\":\"share\"}", 0);
        activity.findViewById(R.id.ibtn_right_small).performClick();
        // Once a share right bar is set, a tap on the right button answers with R as the string
        // 200.
        assertEquals("javascript:cb({\"R\":\"200\"})", loaded(activity));
        bridge(activity, "PluginShareArgu", "{\"shareText\":\"t\",\"shareUrl\":\"" + url("/s.html") + "\"}", 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        bridge(activity, "PluginJumpUrlArgu", "{\"url\":\"" + url("/jump.html") + "\"}", 0);
        // After the jump call and a back key, the last URL the WebView was given is the jump
        // target.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(url("/jump.html"), loaded(activity));
        // A new home URL replaces the old one for the gohome action.
        bridge(activity, "PluginSetWebHomeUrlArgu", "{\"homeUrl\":\"" + url("/home2.html") + "\"}", 0);
        page(activity, url("/x.html?action=gohome"), "x");
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(url("/home2.html"), loaded(activity));

        bridge(activity, "PluginImageSaveArgu", "{\"imageUrl\":\"" + url("/img.png") + "\"}", 0);
        File saved = new File(AppWapLinkConfig.getImageDir(), "img.png");
        // The save runs off the main thread, so the file is polled for up to about 5 seconds. The
        // file is named after the last path segment of the image URL.
        for (int i = 0; i < 500 && saved.length() < 3; i++) Thread.sleep(10);
        assertEquals(3, saved.length());

        // Cleared so that the call Intent is the next one read, not an earlier launch.
        shadowOf(activity).clearNextStartedActivities();
        bridge(activity, "PluginCallTelArrayArgu", "{\"tel\":\"10086\"}", DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Confirming the dialog places the call directly with ACTION_CALL, which needs the
        // CALL_PHONE permission granted in setUp.
        assertEquals(Intent.ACTION_CALL + " tel:10086", call.getAction() + " " + call.getDataString());
        bridge(activity, "PluginHealthForceArrayArgu", "{\"apiUrl\":\"" + url("/h") + "\",\"idcard\":\"2\"}", 0);
        // The health call opens a screen with the idcard param as its idCard extra.
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("idCard"));

        // User params shared by the chat and video calls; each call adds its own v5.
        String user = "\"v1\":\"doc1\",\"v2\":\"医生\",\"v3\":\"pat1\",\"v4\":\"患者\",\"v6\":\"sig\",\"v7\":\"1400000001\",\"v8\":\"1\"";
        bridge(activity, "PluginIMLoginArrayArgu", "{\"phone\":\"138\",\"identifier\":\"doc1\",\"sig\":\"s\",\"appid\":\"1400000001\",\"type\":\"1\"}", 0);
        // The IM login call logs the identifier in.
        assertEquals("doc1", TIMManager.getInstance().getLoginUser());
        bridge(activity, "PluginTextArrayArgu", "{" + user + ",\"v5\":\"room9\"}", 0);
        Intent chat = started(activity);
        // The text call opens the chat with v5 as the identify extra.
        assertEquals(ChatActivity.class.getName() + " room9", chat.getComponent().getClassName() + " " + chat.getStringExtra("identify"));
        // not on Wi-Fi: the video call asks first
        bridge(activity, "PluginVideoArrayArgu", "{" + user + ",\"v5\":\"901\",\"classid\":3}", DialogInterface.BUTTON_POSITIVE);
        assertEquals(AliveService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Two seconds of main-looper time let the delayed launch of the live screen run after the
        // service has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LiveActivity.class.getName(), started(activity).getComponent().getClassName());

        // a page of another site reaches no bridge method
        web(activity).loadUrl("http://other.example/index.html");
        // The same PluginFinishWeb call that later finishes the portal from the loopback page has
        // no effect here.
        navigate(activity, "rubik-x:" + URLEncoder.encode("{\"method\":\"PluginFinishWeb\"}", "UTF-8"));
        assertFalse(activity.isFinishing());
        bridge(activity, "PluginChoosePatientArgus", "{\"name\":\"张三\",\"phone\":\"138\"}", 0);
        // The chosen patient is returned in the portal's result Intent.
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("name"));
        bridge(activity, "PluginFinishWeb", "{}", 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void portalOpensFromAPushOrASchemeLink() {
        // A push Intent with ACTION_NEW_URL loads its new_url extra.
        assertEquals(url("/rate.html"), loaded(Robolectric.buildActivity(WapLinkMainActivity.class,
                new Intent(WapLinkMainActivity.ACTION_NEW_URL).putExtra("new_url", url("/rate.html"))).setup().get()));
        assertEquals(url("/deep.html"), loaded(Robolectric.buildActivity(WapLinkMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("rubikui://open/" + url("/deep.html")))).setup().get()));
        // A link with nothing after open still builds the portal without throwing.
        Activity empty = Robolectric.buildActivity(WapLinkMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("rubikui://open"))).setup().get();
        DialogHelper.loadingDialog(empty).dismiss(); // never shown
    }

    @Test
    public void payCallsAnswerUnpaid() throws Exception {
        WapLinkMainActivity activity = open(url("/index.html"));
        // Each pay call answers its callback with a code: the test expects 4000 from
        // PluginAliPayArrayArgu and -1 from PluginWXPayArrayArgu.
        assertEquals(4000, bridge(activity, "PluginAliPayArrayArgu", "{\"sign\":\"order=1&sign=x\"}", 0).getInt("code"));
        assertEquals(-1, bridge(activity, "PluginWXPayArrayArgu", "{\"appId\":\"wx1\",\"prepay_id\":\"p1\"}", 0).getInt("code"));
    }

    @Test
    public void updateDownloadsANewerVersionOnlyWhenOneIsSet() throws Exception {
        // the address R.string.interhos_version_url names is reached through a proxy set to the server's free port
        ProxySelector system = ProxySelector.getDefault();
        // Sends every request, whatever its host and port, to the loopback server, and ignores
        // failed connections.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) { return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress())); }
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
        // Through the proxy, the APK address in this answer reaches the loopback server with the
        // path /app.apk, so its port plays no part.
        files.put("/waplink/version.json", "{\"version\":\"1.2\",\"url\":\"http://127.0.0.1:38947/app.apk\",\"appname\":\"portal\"}".getBytes());
        // 65536 zero bytes, the size the installed file must have.
        files.put("/app.apk", new byte[64 * 1024]);
        try {
            // No version id is set yet, so no launch happens within started()'s wait.
            assertNull(started(open(url("/index.html"))));
            AppWapLinkConfig.getInstance().getBuider().setVersionId(R.string.interhos_version_url);
            Activity activity = Robolectric.buildActivity(WapLinkMainActivity.class, new Intent().putExtra("url", url("/"))).setup().get();
            // With the version id set, a new portal downloads the APK and starts the installer
            // with the package-archive type.
            Intent install = started(activity);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(64 * 1024, new File(install.getData().getPath()).length());
            DefaultDownloadDialog dialog = (DefaultDownloadDialog) ShadowDialog.getLatestDialog();
            // The download dialog ends at 100 percent progress.
            assertEquals(100f, ((MyDownloadView) dialog.findViewById(R.id.elastic_download_view)).getProgress(), 0f);
            // With the APK gone the server answers 404, and the next portal toasts the download
            // failure; the loop waits up to about 5 seconds for that toast.
            files.remove("/app.apk");
            Robolectric.buildActivity(WapLinkMainActivity.class, new Intent().putExtra("url", url("/"))).setup();
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            // The version id and the default ProxySelector outlast the test, so both are put back
            // even when an assertion fails.
            AppWapLinkConfig.getInstance().getBuider().setVersionId(0);
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void healthReadingsShowAndArePosted() throws Exception {
        // The screen gets the upload address, the hospital id and the patient id as extras; the
        // two ids show up again in the posted JSON.
        ActivityController<HealthForceActivity> controller = Robolectric.buildActivity(HealthForceActivity.class,
                new Intent().putExtra("apiUrl", url("/health")).putExtra("hosId", "h1").putExtra("patientId", "p9")).setup();
        HealthForceActivity activity = controller.get();
        activity.findViewById(R.id.submit).performClick();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("pc_300snt-01");
        BluetoothDevice second = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(second).setName("pc_300snt-02");
        // Two devices are found, then discovery finishes; the first device's name is shown
        // upper-cased, so pc_300snt-01 becomes PC_300SNT-01.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, second));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PC_300SNT-01", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        assertEquals(activity.getString(R.string.healthforce_machine_state_2), ((TextView) activity.findViewById(R.id.health_scan)).getText().toString());
        // a tap on the second row connects to that device
        ((ViewGroup) activity.findViewById(R.id.listview)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's private device field shows which device it connected to.
        assertEquals("00:11:22:33:44:66", ReflectionHelpers.<BluetoothDevice>getField(GlobalData.Inst().mMachineManger, "device").getAddress());

        TelemonitorSugarTb sugar = new TelemonitorSugarTb();
        sugar.BLOOD_SUGAR = 5.6;
        // Readings are fed into the machine manager as if they came from the device.
        GlobalData.Inst().mMachineManger.receive(sugar);
        TelemonitorBphTb bph = new TelemonitorBphTb();
        bph.BLOOD_PRESSURE_H = 120;
        bph.BLOOD_PRESSURE_L = 80;
        GlobalData.Inst().mMachineManger.receive(bph);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.6", ((TextView) activity.findViewById(R.id.health_sugar_value)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.health_sugar_unit).getVisibility());
        // Only the length of the time label is checked, since its text follows the clock.
        assertEquals(19, ((TextView) activity.findViewById(R.id.health_sugar_time)).getText().length());
        // Blood pressure shows as the high and low values joined by a slash.
        assertEquals("120/80", ((TextView) activity.findViewById(R.id.health_bph_value)).getText().toString());
        // Uploads run off the test thread, so the queue is polled with a 10-second limit; the four
        // values are joined into one string for a single check.
        JSONObject post = posts.poll(10, TimeUnit.SECONDS);
        assertEquals("1 5.6 h1 p9", post.get("type") + " " + post.get("var1") + " " + post.get("hospital_id") + " " + post.get("patient_id"));
        // Pausing the screen posts one more record, type 3 with var3 100.0.
        controller.pause();
        post = posts.poll(10, TimeUnit.SECONDS);
        assertEquals("3 100.0", post.get("type") + " " + post.get("var3"));
        // A second pause after resuming posts nothing within 2 seconds.
        controller.resume().pause();
        assertNull(posts.poll(2, TimeUnit.SECONDS));
        // stopping the scan after the adapter was closed
        activity.yKCare.closeBluetoothAdapter();
        activity.yKCare.stopBluetoothDevicesDiscovery();
    }

    void push(String customContent) {
        // Sent to this package with the push action, a title and the custom_content JSON, after
        // which the looper runs the receiver's work.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "新的转诊").putExtra("custom_content", customContent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageDoesWhatItsTypeAsksFor() {
        ManagerConstant.IS_PATIENT = true;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Type 5, given here as a number, posts notification 0, whose text is the push title and
        // whose tap opens the portal at target_url.
        push("{\"type\":5,\"target_url\":\"http://127.0.0.1/case.html\"}");
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals("新的转诊", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WapLinkMainActivity.class.getName() + " http://127.0.0.1/case.html", tap.getComponent().getClassName() + " " + tap.getStringExtra("new_url"));

        nm.cancelAll();
        // Type 2, given here as a string, posts no notification and keeps url.api_url in
        // CurLiveInfo's static xgRequestUrl.
        push("{\"type\":\"2\",\"url\":{\"api_url\":\"http://127.0.0.1/call\",\"phone\":\"138\",\"token\":\"t1\"}}");
        assertEquals(0, shadowOf(nm).size());
        assertEquals("http://127.0.0.1/call", ReflectionHelpers.getStaticField(CurLiveInfo.class, "xgRequestUrl"));
    }

    @Test
    public void networkChangeShowsItsNotice() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network made active before the connectivity broadcast gives the Wi-Fi
        // notice toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络：Wifi", ShadowToast.getTextOfLatestToast());
    }
}
