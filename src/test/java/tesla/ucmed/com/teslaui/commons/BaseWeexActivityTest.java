/*
 * Tests how the Weex page host chooses and renders its bundle. open starts an activity with an
 * optional url and option extra, and writeBundle writes a file where the host looks for downloaded
 * bundles. The tests cover rendering by URL, including the debug server URL built from web_url.
 * They cover the stored version code choosing between the downloaded and built-in index.js. They
 * also cover a reload broadcast replacing the Weex instance with one that renders the new file,
 * and back finishing the page.
 */
package tesla.ucmed.com.teslaui.commons;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import tesla.ucmed.com.teslaui.Activity.BaseActivity;
import tesla.ucmed.com.teslaui.Activity.IndexActivity;
import tesla.ucmed.com.teslaui.R;
import tesla.ucmed.com.teslaui.util.Bundle_confing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Weex page host (BaseWeexActivity through BaseActivity and IndexActivity). */
@RunWith(RobolectricTestRunner.class)
public class BaseWeexActivityTest {

    @Before
    public void setUp() {
        // Bundle_confing's fields are static and the first test turns debug on, so each test
        // starts from the same non-debug settings.
        Bundle_confing.isdebug = false;
        Bundle_confing.use_bundle = "context_bundle";
        Bundle_confing.web_url = "";
    }

    private static AbstractWeexActivity open(Class<? extends AbstractWeexActivity> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With a null url no extras are added, as when IndexActivity is opened without one; the
        // option JSON is passed through as the instance's init data.
        if (url != null) intent.putExtra("url", url).putExtra("option", "{\"id\":1}");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void writeBundle(String name, String text) throws IOException {
        // The same path the host reads downloaded bundles from, so the written text becomes the
        // rendered template; mkdirs creates the directory in a fresh sandbox.
        File file = new File(Bundle_confing.getContext_url_js(name));
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    @Test
    public void webUrlsAndTheDebugServerRenderByUrl() {
        AbstractWeexActivity page = open(BaseActivity.class, "http://127.0.0.1:1/a.js");
        assertEquals("http://127.0.0.1:1/a.js", page.mInstance.getBundleUrl());
        assertEquals("{\"id\":1}", page.mInstance.getInitData());
        // One child in the container shows the rendered view was attached.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());

        Bundle_confing.isdebug = true;
        Bundle_confing.web_url = "http://127.0.0.1:8081/dist";
        // In debug mode a bare name is turned into web_url + "/" + name + ".js", here
        // .../dist/list.js.
        page = open(BaseActivity.class, "list");
        assertEquals("http://127.0.0.1:8081/dist/list.js", page.mInstance.getBundleUrl());
    }

    @Test
    public void downloadedBundleIsUsedOnlyWhenNotOlderThanTheBuiltIn() throws IOException {
        writeBundle("index.js", "downloaded index");
        // With stored code "0" the page renders index.js by name and has no template; with "1" the
        // downloaded file's text becomes the template.
        SharedPreferencesUtil.put("version_code_xxxxxx", "0");
        AbstractWeexActivity page = open(IndexActivity.class, null);
        assertEquals("index.js", page.mInstance.getBundleUrl());
        assertNull(page.mInstance.getTemplate()); // built-in asset (none in this build)

        SharedPreferencesUtil.put("version_code_xxxxxx", "1");
        page = open(IndexActivity.class, null);
        assertEquals("downloaded index", page.mInstance.getTemplate());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void reloadBroadcastRendersTheNewBundleAndBackPopsThePage() throws IOException {
        // Sets the stored version so the downloaded detail.js is the one read.
        SharedPreferencesUtil.put("version_code_xxxxxx", "2");
        writeBundle("detail.js", "v1");
        AbstractWeexActivity page = open(BaseActivity.class, "detail");
        WXSDKInstance first = page.mInstance;
        assertEquals("v1", first.getTemplate());

        writeBundle("detail.js", "v2");
        // The reload message is delivered on the main looper, so the test idles it before checking
        // the page.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("js_framework_reload"));
        ShadowLooper.idleMainLooper();
        // The reload builds a new WXSDKInstance rather than reusing the old one, and the new one
        // reads the rewritten file.
        assertNotSame(first, page.mInstance);
        assertEquals("v2", page.mInstance.getTemplate());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
