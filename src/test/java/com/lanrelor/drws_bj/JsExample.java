/*
 * Drives the app's Weex modules by hand, with no JS pages, against a local hospital server started
 * from stubs/server. play first points the app's server settings at that server and creates one
 * WXSDKInstance on the launcher activity. It then logs in through RemoteModule, calls each module
 * method that opens a page, and prints which activity each call started. call hands every module
 * method to the bridge under that instance's id, and opened reads what the call started. Both
 * helpers depend on the instance and page fields that play sets first.
 */
package com.lanrelor.drws_bj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.tencent.qcloud.sdk.ManagerConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.HospitalServer;
import zj.health.remote.base.Constants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example of the README: the JS pages are absent, so this plays their part through the Weex stand-in's
 * callModuleMethod on the modules MyApplication registers, against the hospital server stand-in on loopback.
 * Not a test: only the README's example command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsExample {
    /**
     * Created once in play; call passes its id to the bridge, so it must exist before the first
     * call.
     */
    private WXSDKInstance instance;
    /**
     * The launcher activity; opened reads the intents it started.
     */
    private Activity page;

    @Test
    public void play() throws Exception {
        HospitalServer server = new HospitalServer(new File("stubs/server")).start(0);
        System.out.println("Hospital server stand-in at " + server.getUrl());
        page = Robolectric.buildActivity(startWeexActivity.class).setup().get();
        // Stores the server address with a trailing slash in the preferences file and key that the
        // app reads it from.
        page.getSharedPreferences("fwq", Context.MODE_PRIVATE).edit().putString("fuwuqi", server.getUrl() + "/").commit();
        // These two static URLs are overwritten as well, so the video and IM layers also reach the
        // local server.
        Constants.QAV_URL = server.getUrl();
        ManagerConstant.URL = server.getUrl();
        instance = new WXSDKInstance(page);

        JSONObject account = new JSONObject();
        account.put("loginname", "zhangwei");
        account.put("password", "123456");
        // The fourth argument names the callback, so its answer can later be looked up under
        // "login".
        call("RemoteModule", "login", account, "login");
        // Login answers asynchronously: the main looper is drained every 20 ms until the "login"
        // callback has a result or 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !instance.hasCallbackResult("login")
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("RemoteModule.login answers " + instance.getCallbackResult("login"));
        // Each call is followed at once by opened, so every printed line pairs one method with the
        // activity it started.
        for (String open : new String[]{"openConsultation", "openImage", "openPathology", "openReferral"}) {
            call("RemoteModule", open);
            opened("RemoteModule." + open);
        }

        JSONObject portal = new JSONObject();
        portal.put("url", server.getUrl() + "/");
        call("hlwyy", "gotoInternetHospital", portal);
        opened("hlwyy.gotoInternetHospital");

        JSONObject chat = new JSONObject();
        chat.put("v1", "doc1");
        chat.put("v2", "Dr Zhang");
        chat.put("v3", "pat1");
        chat.put("v4", "Li Lei");
        chat.put("v5", "8001");
        chat.put("v6", "sig-doc1");
        chat.put("v7", "1400000001");
        chat.put("v8", "36862");
        call("TSLIMManager", "startChat", chat);
        // startChat posts its work, so the looper is drained before looking for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        opened("TSLIMManager.startChat");
        server.stop();
    }

    /**
     * Arguments keep their order in the JSONArray, which the bridge maps onto the module method's
     * parameters.
     */
    private void call(String module, String method, Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) array.add(arg);
        WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instance.getInstanceId(), module, method, array);
    }

    /**
     * Takes the next intent the page started, if any, and prints its class and its extra keys
     * sorted by a TreeSet, so the output stays the same from run to run.
     */
    private void opened(String call) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        System.out.println(call + " opens " + (intent == null ? "nothing" : intent.getComponent().getClassName()
                + (intent.getExtras() == null ? "" : " " + new java.util.TreeSet<>(intent.getExtras().keySet()))));
    }
}
