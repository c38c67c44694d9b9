/*
 * Tests the bundle hot update end to end against a loopback HTTP server. setUp zips one index.js
 * entry in memory and serves it at /bundle.zip on a free port. It also registers a local receiver
 * that copies the "msg" extra of any js_framework_reload broadcast into reloaded. The foreground
 * test calls the TSLUpgrade module's upgrade method through the Weex bridge and runs the
 * UpgradeActivity it starts until that screen broadcasts and finishes, then checks the stored
 * version and the unzipped file. The background test points upgradeInBackground at a path the
 * server does not serve and checks that UpgradeService stops itself without storing or
 * broadcasting, also when restarted with a null intent.
 */
package tesla.ucmed.com.teslapatch.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tesla.ucmed.com.teslaui.util.Bundle_confing;
import tesla.ucmed.com.teslaui.util.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bundle hot update: a page's JS asks TSLUpgrade for the zip at a (loopback) address and its version code. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Created and started in setUp and stopped in tearDown, so each test gets its own server and
     * port.
     */
    private HttpServer server;
    private String base;
    /**
     * Stays null until a js_framework_reload broadcast arrives; the tests read index 0 to see
     * whether a reload was announced and with which message.
     */
    private final String[] reloaded = new String[1];

    @Before
    public void setUp() throws Exception {
        // Closing the ZipOutputStream at the end of the try block writes the archive's central
        // directory, so body taken after it is a complete zip.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.js"));
            out.write("new index".getBytes(StandardCharsets.UTF_8));
        }
        final byte[] body = zip.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so a request for /missing.zip matches no context and
        // HttpServer answers it with 404.
        server.createContext("/bundle.zip", exchange -> {
            // Sends a fixed-length 200 response whose length equals the zip's byte count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registered on the application's LocalBroadcastManager so it hears reload broadcasts sent
        // from any activity or service in the test.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloaded[0] = intent.getStringExtra("msg");
            }
        }, new IntentFilter("js_framework_reload"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the argument list the bridge hands to the module method: one JSON object holding the
     * download address and the version code as a string.
     */
    private static JSONArray args(String address, String versionCode) {
        JSONObject params = new JSONObject();
        params.put("address", address);
        params.put("version_code", versionCode);
        JSONArray args = new JSONArray();
        args.add(params);
        return args;
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds. Each round idles the main looper
     * so work posted to the main thread, such as broadcast delivery and finish, can run. It
     * returns quietly on timeout, so callers still assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void upgradeScreenDownloadsUnzipsStoresTheVersionAndReloads() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        // Dispatches by module name "TSLUpgrade" and method "upgrade" for the instance's id, the
        // way page JS would call it.
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance.getInstanceId(), "TSLUpgrade", "upgrade",
                args(base + "/bundle.zip", "7"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());

        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        // The download and unzip finish asynchronously, so the test waits for both the broadcast
        // and the activity finishing before checking results.
        waitFor(() -> reloaded[0] != null && upgrade.isFinishing());
        assertEquals("updateFinish", reloaded[0]);
        // The version code passed in the call, "7", is stored under this key once the upgrade
        // succeeds.
        assertEquals("7", SharedPreferencesUtil.get("version_code_xxxxxx"));
        // The text of the zip's index.js entry now sits at the path the host reads downloaded
        // bundles from.
        assertEquals("new index", FileUtil.loadFile(Bundle_confing.getContext_url_js("index.js"), page));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void failedDownloadInTheServiceStoresNothingAndStops() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        // /missing.zip gets a 404 from the test server, so the download fails.
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance.getInstanceId(), "TSLUpgrade",
                "upgradeInBackground", args(base + "/missing.zip", "8"));
        Intent intent = shadowOf(page).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), intent.getComponent().getClassName());

        // create() runs onCreate and startCommand(0, 1) calls onStartCommand with flags 0 and
        // start id 1.
        ServiceController<UpgradeService> controller = Robolectric.buildService(UpgradeService.class, intent).create();
        controller.startCommand(0, 1);
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // Only checks that "8" was not written, so any value stored earlier still passes.
        assertNotEquals("8", SharedPreferencesUtil.get("version_code_xxxxxx"));
        assertNull(reloaded[0]);
        // a sticky restart after the process was killed brings no intent
        UpgradeService restarted = Robolectric.buildService(UpgradeService.class).create().get();
        // Calls onStartCommand directly with a null intent and start id 2; the service must still
        // stop itself.
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }
}
