package com.lanbevo.waplink.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.lanrelor.tencent.im.widget.LinearListView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.ucmed.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthForceActivityTest {

    @Test
    public void scanConnectShowAndPostReadings() throws Exception {
        final LinkedBlockingQueue<JSONObject> posts = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/health", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
                posts.add(new JSONObject(body.toString("UTF-8")));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            byte[] answer = "{\"R\":\"200\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the extras PluginHealthForceArrayArgu gives
        Intent intent = new Intent().putExtra("apiUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/health")
                .putExtra("hosId", "h1").putExtra("idCard", "330100").putExtra("patientId", "p9").putExtra("token", "tk");
        ActivityController<HealthForceActivity> controller = Robolectric.buildActivity(HealthForceActivity.class, intent).setup();
        HealthForceActivity activity = controller.get();
        activity.findViewById(R.id.submit).performClick();

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("pc_300snt-01");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        LinearListView list = activity.findViewById(R.id.listview);
        assertEquals("PC_300SNT-01", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(activity.getString(R.string.healthforce_machine_state_2), ((TextView) activity.findViewById(R.id.health_scan)).getText().toString());

        TelemonitorSugarTb sugar = new TelemonitorSugarTb();
        sugar.BLOOD_SUGAR = 5.6;
        GlobalData.Inst().mMachineManger.receive(sugar);
        TelemonitorBphTb bph = new TelemonitorBphTb();
        bph.BLOOD_PRESSURE_H = 120;
        bph.BLOOD_PRESSURE_L = 80;
        bph.HEART_RATE = 70;
        GlobalData.Inst().mMachineManger.receive(bph);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5.6", ((TextView) activity.findViewById(R.id.health_sugar_value)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.health_sugar_unit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.health_sugar_nodata).getVisibility());
        assertEquals(19, ((TextView) activity.findViewById(R.id.health_sugar_time)).getText().length());
        assertEquals("120/80", ((TextView) activity.findViewById(R.id.health_bph_value)).getText().toString());

        JSONObject post = posts.poll(10, TimeUnit.SECONDS);
        assertEquals("1", post.getString("type"));
        assertEquals("5.6", post.getString("var1"));
        assertEquals("h1", post.getString("hospital_id"));
        assertEquals("p9", post.getString("patient_id"));
        controller.pause();
        post = posts.poll(10, TimeUnit.SECONDS);
        assertEquals("3", post.getString("type"));
        assertEquals("100.0", post.getString("var3"));
        server.stop(0);
    }
}
