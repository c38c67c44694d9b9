package com.lanbevo.waplink.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.networksample.IHModule;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.tencent.TIMManager;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanbevo.waplink.R;
import com.lanbevo.waplink.a.AppWapLinkConfig;
import com.lanbevo.waplink.updata.widget.DefaultDownloadDialog;
import com.lanbevo.waplink.updata.widget.MyDownloadView;
import com.lanrelor.umeng.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WapLinkMainActivityTest {
    static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type /Page>>endobj\n2 0 obj<</Type /Page>>endobj\n%%EOF").getBytes();
    HttpServer server;
    Map<String, byte[]> files = new HashMap<>();

    HttpServer serve(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        files.put("/doc.pdf", PDF);
        server = serve(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Opens the portal the way the Weex module hlwyy.gotoInternetHospital({url}) does. */
    WapLinkMainActivity open(String url) {
        Activity weexPage = Robolectric.buildActivity(Activity.class).setup().get();
        IHModule module = new IHModule();
        module.mWXSDKInstance = new WXSDKInstance(weexPage);
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        module.gotoInternetHospital(args);
        Intent started = shadowOf(weexPage).getNextStartedActivity();
        return Robolectric.buildActivity(WapLinkMainActivity.class, started).setup().get();
    }

    static WebView web(Activity activity) {
        return activity.findViewById(R.id.wb_main);
    }

    static String loaded(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** The page at url has loaded, as the WebView would report it. */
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
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    static boolean navigate(Activity activity, String url) {
        return shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
    }

    static void bridge(Activity activity, String method, String params) throws Exception {
        String json = "{\"method\":\"" + method + "\",\"callback\":\"cb\",\"params\":" + params + "}";
        navigate(activity, "rubik-x:" + URLEncoder.encode(json, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject answer(Activity activity) throws Exception {
        String js = loaded(activity);
        assertTrue(js, js.startsWith("javascript:cb("));
        return new JSONObject(js.substring("javascript:cb(".length(), js.length() - 1));
    }

    static void tap(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] qrFrame(String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) frame[y * 200 + x] = (byte) (qr.get(x, y) ? 0 : 255);
        return frame;
    }

    @Test
    public void portalLoadsPagesAndFollowsItsLinks() throws Exception {
        AppWapLinkConfig.getInstance().getBuider().setHomeActionGoPage(true);
        WapLinkMainActivity activity = open(url("/index.html"));
        assertEquals(url("/index.html"), loaded(activity));
        page(activity, url("/index.html"), "互联网医院首页");
        TextView title = activity.findViewById(R.id.tv_header_title);
        assertEquals("互联网医院首页", title.getText().toString());

        page(activity, url("/list.html"), "列表");
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(1, shadowOf(web(activity)).getGoBackInvocations());

        page(activity, url("/done.html?action=gohome"), "完成");
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(url("/index.html"), loaded(activity));

        page(activity, url("/full.html?action=hidden"), "");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_wap_header).getVisibility());
        page(activity, url("/index.html?action=show"), "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_wap_header).getVisibility());

        navigate(activity, "tel:10086");
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());

        // a scan link: the scanner's code goes to the page
        navigate(activity, url("/reg.html?action=scan"));
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.bt_submit).performClick();
        assertEquals(scanner.getString(R.string.barcode_light_close), ((TextView) scanner.findViewById(R.id.bt_submit)).getText().toString());
        ((BarCodeScannerFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment)).onPreviewFrame(qrFrame("C-7"), 200, 200);
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:getCourseId(\"C-7\")", loaded(activity));

        // a pdf link: the file is downloaded and shown; the page learns whether it was read to the end
        navigate(activity, url("/view?PDFurl=" + url("/doc.pdf")));
        Intent show = started(activity);
        PDFClientActivity pdf = Robolectric.buildActivity(PDFClientActivity.class, show).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) pdf.findViewById(R.id.pdf_page_num)).getText().toString());
        pdf.onProgressChanged(pdf.findViewById(R.id.pdf_play_progress), 100, true);
        pdf.findViewById(R.id.pdf_back).performClick();
        shadowOf(activity).receiveResult(show, shadowOf(pdf).getResultCode(), shadowOf(pdf).getResultIntent());
        assertEquals("javascript:changPdfStatus('1')", loaded(activity));
    }

    @Test
    public void sharePageOpensTheShareDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapLinkMainActivity.class)
                .putExtra("url", url("/index.html")).putExtra("share_data", "看病指南_" + url("/guide.html"));
        WapLinkMainActivity activity = Robolectric.buildActivity(WapLinkMainActivity.class, intent).setup().get();
        page(activity, url("/fx.html"), "分享");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeCallsTheNamedMethodAndAnswersItsCallback() throws Exception {
        WapLinkMainActivity activity = open(url("/index.html"));

        bridge(activity, "PluginAlertDialogSelectBoxShowArrayArgu", "{\"title\":\"t\",\"content\":\"c\",\"left_button\":\"是\",\"right_button\":\"否\"}");
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(false, answer(activity).getBoolean("alert_status"));
        bridge(activity, "PluginAlertDialogConfirmShowArrayArgu", "{\"title\":\"t\",\"content\":\"c\",\"button\":\"好\"}");
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, answer(activity).getBoolean("alert_status"));
        bridge(activity, "PluginDateSelectorArrayArgu", "{}");
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer(activity).getString("date").matches("\\d{4}-\\d{2}-\\d{2}"));
        bridge(activity, "PluginTimeSelectorArrayArgu", "{}");
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer(activity).getString("time").matches("\\d{2}:\\d{2}"));

        bridge(activity, "PluginQRCodeScanningArrayArgu", "{}");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", "B-1"));
        assertEquals("B-1", answer(activity).getString("code"));

        bridge(activity, "PluginRightBarArgu", "{\"type\":\"share\"}");
        activity.findViewById(R.id.ibtn_right_small).performClick();
        assertEquals("200", answer(activity).getString("R"));

        bridge(activity, "PluginShareArgu", "{\"shareText\":\"t\",\"shareUrl\":\"" + url("/s.html") + "\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        bridge(activity, "PluginJumpUrlArgu", "{\"url\":\"" + url("/jump.html") + "\"}");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(url("/jump.html"), loaded(activity));

        shadowOf(activity).clearNextStartedActivities();
        bridge(activity, "PluginCallTelArrayArgu", "{\"tel\":\"10086\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        bridge(activity, "PluginHealthForceArrayArgu", "{\"apiUrl\":\"" + url("/h") + "\",\"hosId\":\"1\",\"idcard\":\"2\",\"patientId\":\"3\",\"token\":\"4\"}");
        Intent health = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthForceActivity.class.getName(), health.getComponent().getClassName());
        assertEquals("2", health.getStringExtra("idCard"));

        bridge(activity, "PluginChoosePatientArgus", "{\"name\":\"张三\",\"phone\":\"13800000000\"}");
        assertTrue(activity.isFinishing());
        assertEquals("张三", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void bridgeHandsOnToImageSaveHomeImChatAndVideo() throws Exception {
        files.put("/img.png", new byte[]{1, 2, 3});
        WapLinkMainActivity activity = open(url("/index.html"));
        AppWapLinkConfig.getInstance().getBuider().setHomeActionGoPage(true);
        bridge(activity, "PluginImageSaveArgu", "{\"imageUrl\":\"" + url("/img.png") + "\"}");
        File saved = new File(AppWapLinkConfig.getImageDir(), "img.png");
        for (int i = 0; i < 500 && saved.length() < 3; i++) Thread.sleep(10);
        assertEquals(3, saved.length());

        bridge(activity, "PluginSetWebHomeUrlArgu", "{\"homeUrl\":\"" + url("/home2.html") + "\"}");
        page(activity, url("/x.html?action=gohome"), "x");
        activity.findViewById(R.id.ibtn_left_small).performClick();
        assertEquals(url("/home2.html"), loaded(activity));

        String user = "\"v1\":\"doc1\",\"v2\":\"医生\",\"v3\":\"pat1\",\"v4\":\"患者\",\"v6\":\"sig\",\"v7\":\"1400000001\",\"v8\":\"1\"";
        bridge(activity, "PluginIMLoginArrayArgu", "{\"phone\":\"13800000000\",\"identifier\":\"doc1\",\"sig\":\"sig\",\"appid\":\"1400000001\",\"type\":\"1\"}");
        assertEquals("doc1", TIMManager.getInstance().getLoginUser());

        shadowOf(activity).clearNextStartedActivities();
        bridge(activity, "PluginTextArrayArgu", "{" + user + ",\"v5\":\"room9\"}");
        Intent chat = started(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("room9", chat.getStringExtra("identify"));

        // not on Wi-Fi, so the video call asks first
        bridge(activity, "PluginVideoArrayArgu", "{" + user + ",\"v5\":\"901\",\"classid\":3}");
        tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(AliveService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LiveActivity.class.getName(), started(activity).getComponent().getClassName());

        bridge(activity, "PluginFinishWeb", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCallsAnswerUnpaid() throws Exception {
        WapLinkMainActivity activity = open(url("/index.html"));
        bridge(activity, "PluginAliPayArrayArgu", "{\"sign\":\"order=1&sign=x\"}");
        assertEquals(4000, answer(activity).getInt("code"));
        bridge(activity, "PluginWXPayArrayArgu", "{\"appId\":\"wx1\",\"prepay_id\":\"p1\",\"paySign\":\"s\"}");
        assertEquals(-1, answer(activity).getInt("code"));
    }

    @Test
    public void updateDownloadsANewerVersionOnlyWhenOneIsSet() throws Exception {
        // the address R.string.interhos_version_url names
        HttpServer versions = serve(38947);
        files.put("/waplink/version.json", "{\"version\":\"1.2\",\"url\":\"http://127.0.0.1:38947/app.apk\",\"appname\":\"portal\"}".getBytes());
        files.put("/app.apk", new byte[64 * 1024]);
        try {
            assertNull(started(open(url("/index.html"))));
            AppWapLinkConfig.getInstance().getBuider().setVersionId(R.string.interhos_version_url);
            WapLinkMainActivity activity = Robolectric.buildActivity(WapLinkMainActivity.class,
                    new Intent().putExtra("url", url("/index.html"))).setup().get();
            Intent install = started(activity);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(64 * 1024, new File(install.getData().getPath()).length());
            DefaultDownloadDialog dialog = (DefaultDownloadDialog) ShadowDialog.getLatestDialog();
            assertEquals(100f, ((MyDownloadView) dialog.findViewById(R.id.elastic_download_view)).getProgress(), 0f);
        } finally {
            versions.stop(0);
        }
    }
}
