/*
 * Calls RemoteModule's login and open methods through the Weex bridge, as page script would,
 * against a HospitalServer started from stubs/server with port 0. setUp points the login
 * preference and Constants.QAV_URL at that server, clears the static session fields, registers the
 * module and makes a WXSDKInstance. Each test then goes through call, or through login, which
 * waits for the outcome. The assertions read what the module leaves behind: the statics of
 * FJZL_AppConfig, Constants and QAVData, the result stored under the callback id "cb", the latest
 * toast, or the activity it started.
 */
package zj.health.remote;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import server.HospitalServer;
import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;
import zj.health.remote.consult.RemoteConsultationActivity;
import zj.health.remote.image.RemoteImageActivity;
import zj.health.remote.pathology.RemotePathologyActivity;
import zj.health.remote.trans.TwoWayReferralActivity;
import zj.health.remote.video.QAVData;
import zj.health.remote.video.QAVTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS side of the remote login and the open methods, played through the Weex bridge. */
@RunWith(RobolectricTestRunner.class)
public class RemoteModuleTest {

    private HospitalServer server;
    private Activity activity;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        server = new HospitalServer(new File("stubs/server")).start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server URL plus a trailing slash is stored under "fuwuqi" in the "fwq" preferences
        // before any call, so the module's login request reaches this server.
        activity.getSharedPreferences("fwq", Context.MODE_PRIVATE).edit().putString("fuwuqi", server.getUrl() + "/").commit();
        Constants.QAV_URL = server.getUrl();
        // These statics outlive a test; clearing them keeps one test's login from showing in the
        // next, where a leftover QAVData.sig would also end login's wait at once.
        Constants.urlModel = null;
        FJZL_AppConfig.Token = null;
        FJZL_AppConfig.DoctorId = null;
        QAVData.sig = null;
        // call passes this same name to callModuleMethod, which is how the bridge finds the
        // module.
        WXSDKEngine.registerModule("RemoteModule", RemoteModule.class);
        instance = new WXSDKInstance(activity);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> login(String name, String password) throws InterruptedException {
        JSONObject map = new JSONObject();
        map.put("loginname", name);
        map.put("password", password);
        // The bridge arguments are the credentials object first and the callback id "cb" second;
        // the module's answer is then looked up under "cb".
        JSONArray args = new JSONArray();
        args.add(map);
        args.add("cb");
        call("login", args);
        // Polls for up to 10 s, idling the main looper every 20 ms so that answers posted to the
        // main thread get handled.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The wait ends on any toast, which is how a network failure shows, on a "fail"
            // result, or once QAVData.sig is set; a "success" result alone does not end it, so the
            // video-login fields are filled before the test reads them.
            if (ShadowToast.getLatestToast() != null || instance.hasCallbackResult("cb")
                    && ("fail".equals(((Map<String, Object>) instance.getCallbackResult("cb")).get("result")) || QAVData.sig != null)) break;
        }
        // After a timeout this is whatever is stored under "cb", possibly null.
        return (Map<String, Object>) instance.getCallbackResult("cb");
    }

    private void call(String method, JSONArray args) {
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance.getInstanceId(), "RemoteModule", method, args);
    }

    @Test
    public void loginFillsTheSessionModuleAddressesAndVideoLogin() throws Exception {
        Map<String, Object> answer = login("zhangwei", "123456");

        assertEquals("success", answer.get("result"));
        assertEquals("2001", FJZL_AppConfig.DoctorId);
        assertEquals("省人民医院", FJZL_AppConfig.UnitName);
        assertEquals("21", FJZL_AppConfig.union_id);
        assertEquals("专家", FJZL_AppConfig.RemoteConsultation_au);
        // Only the lengths of the token and the video signature are pinned, not their values.
        assertEquals(32, FJZL_AppConfig.Token.length());
        // The module addresses fetched after login point back at the same server.
        assertEquals(server.getUrl(), Constants.getConsultUrl());
        assertEquals(server.getUrl(), Constants.getTransUrl());
        assertEquals("1400000021", QAVData.appid);
        assertEquals(1, QAVData.classid);
        assertEquals(64, QAVData.sig.length());
        assertEquals("21021", QAVData.type);

        // An error answer without classid leaves the video login as it was.
        new QAVTask(activity) {{ onPostExecute("{\"result\":\"-1\"}"); }};
        assertEquals("1400000021", QAVData.appid);
        assertEquals(1, QAVData.classid);
    }

    @Test
    public void wrongPasswordFailsAndLogsNobodyIn() throws Exception {
        Map<String, Object> answer = login("zhangwei", "654321");

        assertEquals("fail", answer.get("result"));
        assertEquals("用户名或密码错误", answer.get("message"));
        // When the first step is refused, none of the session statics is filled.
        assertNull(FJZL_AppConfig.Token);
        assertNull(Constants.urlModel);
        assertNull(QAVData.sig);
    }

    @Test
    public void unreachableServerIsToldByAToast() throws Exception {
        // With the server stopped before login, the request cannot connect.
        server.stop();
        login("zhangwei", "123456");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"));
        // The failure is reported only by the toast: no callback result is stored.
        assertFalse(instance.hasCallbackResult("cb"));
        assertNull(FJZL_AppConfig.Token);
    }

    @Test
    public void openMethodsStartTheirScreens() {
        String[][] cases = {{"openConsultation", RemoteConsultationActivity.class.getName()},
                {"openImage", RemoteImageActivity.class.getName()},
                {"openPathology", RemotePathologyActivity.class.getName()},
                {"openReferral", TwoWayReferralActivity.class.getName()}};
        for (String[] c : cases) {
            call(c[0], new JSONArray());
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // the one its own call started.
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
