package com.lanbevo.waplink.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WapLinkReceiversTest {
    Application app = RuntimeEnvironment.getApplication();

    void push(String customContent) {
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("title", "新的转诊").putExtra("content", "c").putExtra("custom_content", customContent));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageDoesWhatItsTypeAsksFor() {
        ManagerConstant.IS_PATIENT = true;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("{\"type\":5,\"target_url\":\"http://127.0.0.1/case.html\"}");
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals("新的转诊", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WapLinkMainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(WapLinkMainActivity.ACTION_NEW_URL, tap.getAction());
        assertEquals("http://127.0.0.1/case.html", tap.getStringExtra("new_url"));

        nm.cancelAll();
        push("{\"type\":\"2\",\"url\":{\"api_url\":\"http://127.0.0.1/call\",\"phone\":\"13800000000\",\"token\":\"t1\"}}");
        assertEquals(0, shadowOf(nm).size());
        assertEquals("http://127.0.0.1/call", ReflectionHelpers.getStaticField(CurLiveInfo.class, "xgRequestUrl"));
        assertEquals("t1", ReflectionHelpers.getStaticField(CurLiveInfo.class, "xgToken"));
    }

    @Test
    public void networkChangeShowsItsNotice() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络：Wifi", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }
}
