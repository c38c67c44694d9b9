/*
 * Robolectric tests of the video consultation flow. ActionManager, started from a web activity,
 * logs in to IM and opens LiveActivity, whose control dialog drives the AV context held by
 * QavsdkControl. A login-only action must store the credentials and open no page. AliveService
 * logs back in from cached credentials, turns an incoming call message into a ringing
 * LiveActivity, and restarts itself when its task is removed. State lives in singletons and static
 * fields, so setUp resets them before every test.
 */
package com.tencent.qcloud.suixinbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.tencent.ImServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.ActionManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.service.AliveService;
import com.tencent.qcloud.suixinbo.utils.RemindMedioUtils;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.tencent.widget.DialogHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ImServer, the QavsdkControlManager instance and LiveActivity.isActive would otherwise
        // carry over from the previous test.
        ImServer.reset();
        QavsdkControlManager.instance = null;
        LiveActivity.isActive = false;
    }

    private static AVContext av() {
        // The AV context that the live room's controls act on; tests read camera and audio state
        // from it.
        return QavsdkControl.getInstance().getAVContext();
    }

    private static void click(Dialog dialog, int id) {
        // Idles the main looper after the click so the work it posted has run before the caller
        // asserts.
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoConsultationOpensLiveRoomWhoseControlsWork() throws Exception {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // org.json accepts unquoted keys and single quotes. v5 is numeric and is the room id
        // checked later as 5001.
        JSONObject params = new JSONObject("{v1:'p3001',v2:'张三',v3:'d1001',v4:'王医生',v5:5001,v6:'sig-p3001',"
                + "v7:'1400000001',v8:'8001',classid:3}");
        DialogHelper.loadingDialog(web).dismiss();
        ActionManager action = ActionManager.getInstance(web).setData(params).setRecordClassId(3);
        action.startVideoAction();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A second start while the first is pending must not open a new dialog: the latest dialog
        // is still the first one.
        action.startVideoAction();
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertTrue(loading.isShowing());
        assertEquals(app.getString(R.string.interhos_live_dialog_loading),
                ((TextView) loading.findViewById(com.tencent.qcloud.common.R.id.tv_dialog_loading)).getText().toString());
        // Idling completes the login, which hides the loading dialog. One more second of looper
        // time lets the delayed start of LiveActivity happen.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertEquals("p3001", TIMManager.getInstance().getLoginUser());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity live = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(LiveActivity.isActive);
        // Setting up the live room starts recording room 5001 and shows the waiting header with
        // the v4 name.
        assertTrue(TIMAvManager.getInstance().isRecording(5001));
        assertEquals("王医生", ((TextView) live.findViewById(R.id.qav_wait_mes)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.layout_wait_header).getVisibility());

        // The other party entering room 5001 with the camera on hides the waiting header, puts
        // d1001 in view 0 and self in view 1.
        AVRoomMulti.enter(5001, "d1001", null).setCamera("d1001", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, live.findViewById(R.id.layout_wait_header).getVisibility());
        assertEquals("d1001", QavsdkControl.getInstance().getCurrentBackGroundId(0));
        assertEquals("p3001", QavsdkControl.getInstance().getCurrentBackGroundId(1));

        // A tap on the root opens the control dialog. Each button click closes it, so it is shown
        // again before the next click.
        live.findViewById(R.id.live_root).performClick();
        Dialog control = ShadowDialog.getLatestDialog();
        click(control, R.id.qav_bottombar_camera);
        assertFalse(av().getVideoCtrl().isCameraOn());
        assertFalse(control.isShowing());
        control.show();
        click(control, R.id.qav_bottombar_switch);
        // With the camera off, the switch button changed the audio output mode to 0.
        assertEquals(0, av().getAudioCtrl().getAudioOutputMode());
        control.show();
        click(control, R.id.qav_bottombar_camera);
        assertTrue(av().getVideoCtrl().isCameraOn());
        control.show();
        click(control, R.id.qav_bottombar_switch);
        // With the camera back on, the same switch button selects camera 1, so what it changes
        // depends on the camera state.
        assertEquals(1, av().getVideoCtrl().getCameraId());

        control.show();
        // Hang-up first asks for confirmation; the activity stays open until the positive button
        // is pressed.
        click(control, R.id.qav_bottombar_hangup);
        assertFalse(live.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(live.isFinishing());
        // After confirming, only one endpoint is left in the room, recording has stopped and the
        // quality tips are empty.
        assertEquals(1, AVRoomMulti.getRoom(5001).getEndpointCount());
        assertFalse(TIMAvManager.getInstance().isRecording(5001));
        assertEquals("", QavsdkControl.getInstance().getQualityTips());
        controller.destroy();
        // Removes the remaining party so room 5001 does not leak into later tests.
        AVRoomMulti.getRoom(5001).exit("d1001");
    }

    @Test
    public void imLoginKeepsCredentialsAndOpensNoPage() throws Exception {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ActionManager.getInstance(web).setLoginData(new JSONObject(
                "{identifier:'p3002',sig:'sig-p3002',appid:'1400000001',type:'8001'}")).startLoginAction();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("p3002", TIMManager.getInstance().getLoginUser());
        assertEquals("p3002", QavsdkControl.getInstance().getSelfIdentifier());
        // Login alone must start no activity from the web page.
        assertNull(shadowOf(web).getNextStartedActivity());

        MySelfInfo.getInstance().setId(null);
        MySelfInfo.getInstance().setUserSig(null);
        // The in-memory id and sig were cleared, so these values can only come from the cache the
        // login wrote. The appid string comes back as an int.
        MySelfInfo.getInstance().getCache(app);
        assertEquals("p3002", MySelfInfo.getInstance().getId());
        assertEquals("sig-p3002", MySelfInfo.getInstance().getUserSig());
        assertEquals(1400000001, MySelfInfo.getInstance().getAppId());
    }

    @Test
    public void aliveServiceLogsBackInRingsOnIncomingCallAndIsRestarted() throws Exception {
        MySelfInfo me = MySelfInfo.getInstance();
        me.setId("d4001");
        me.setUserSig("sig-d4001");
        me.setNickName("李医生");
        me.setAppId(1400000001);
        me.setAppType(8001);
        // The id is cleared after writing, so the service can only log in from the cache.
        me.writeToCache(app);
        me.setId(null);
        // startCommand(0, 1): flags 0, start id 1.
        ServiceController<AliveService> service = Robolectric.buildService(AliveService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("d4001", TIMManager.getInstance().getLoginUser());
        assertEquals("d4001", QavsdkControl.getInstance().getSelfIdentifier());

        TIMCustomElem array = new TIMCustomElem();
        array.setData("[2049]".getBytes("UTF-8"));
        // The array form of the message is sent ahead of the object form, and the next started
        // activity must still be the call screen for the object's room.
        ImServer.get().receive(TIMConversationType.C2C, "p5001", "p5001", array);
        TIMCustomElem call = new TIMCustomElem();
        call.setData("{\"userAction\":2049,\"room_num\":6001}".getBytes("UTF-8"));
        ImServer.get().receive(TIMConversationType.C2C, "p5001", "p5001", call);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // The call flag is 1 and CurLiveInfo holds room 6001 from room_num.
        assertEquals(1, intent.getIntExtra("extra_data_call_flag", 0));
        assertEquals(6001, CurLiveInfo.getRoomNum());

        // Registers the alarm resource with ShadowMediaPlayer: a 600 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.alarm), new ShadowMediaPlayer.MediaInfo(600, 0));
        MediaPlayer[] ring = new MediaPlayer[1];
        // Captures the player that LiveActivity's setup creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // EMULATE makes calls made in an invalid state behave like a real player instead of
        // throwing.
        shadowOf(ring[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        RemindMedioUtils.getInstance(app).playSoundAndVibrator();
        assertTrue(ring[0].isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The room is not entered until the call is answered.
        assertNull(AVRoomMulti.getRoom(6001));
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering enters room 6001 with one endpoint and stops the vibration.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AVRoomMulti.getRoom(6001).getEndpointCount());
        assertFalse(shadowOf(vibrator).isVibrating());
        controller.pause().stop().destroy();

        // Removing the task must lead the service to start itself again.
        service.get().onTaskRemoved(new Intent());
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(AliveService.class.getName(), restart.getComponent().getClassName());
    }
}
