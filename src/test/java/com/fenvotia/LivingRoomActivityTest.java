/*
 * Robolectric tests of the video consultation screen, started the way the app starts it. open()
 * writes credentials into the static QAVData, copies them into a TSLLoginModel, lets startMe
 * launch from a plain host activity, and builds the screen from the captured Intent. The tests
 * check login, room entry, recording and view placement, the camera, switch and hang-up buttons,
 * the no-answer timeout, and the refusal when there is no signature. The SDK managers are
 * process-wide singletons, so leave() logs out and removes the simulated remote party after each
 * test.
 */
package com.fenvotia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import zj.health.remote.video.QAVData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivingRoomActivityTest {
    /**
     * The room number handed to startMe; the recording check and the simulated remote party look
     * the room up by it.
     */
    private static final int ROOM = 4290001;
    /**
     * The user id the screen logs in as, which also keys the local video view.
     */
    private static final String DOCTOR = "d1001";

    /** As a case's detail screen does on "开启视频": the credentials QAVTask left in QAVData. */
    private LivingRoomActivity open(String sig) {
        QAVData.appid = "1400000001";
        QAVData.type = "8001";
        // Only the signature varies between tests; null takes the path where login is refused.
        QAVData.sig = sig;
        QAVData.classid = 7;
        TSLLoginModel model = new TSLLoginModel();
        model.setAppid(QAVData.appid);
        model.setClassid(QAVData.classid);
        model.setSig(QAVData.sig);
        model.setType(QAVData.type);
        // A bare activity acts as launcher, so the Intent that startMe sends can be read back with
        // getNextStartedActivity.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        LivingRoomActivity.startMe(detail, model, DOCTOR, ROOM, "王医生");
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        LivingRoomActivity activity = Robolectric.buildActivity(LivingRoomActivity.class, intent).setup().get();
        // Runs the login and room-entry callbacks posted to the main looper, so callers can assert
        // straight away.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void leave() {
        // Logs out first, then takes the remote party out of the room if a test put it there, so
        // the next test starts with an empty room.
        ILiveLoginManager.getInstance().iLiveLogout(null);
        ShadowLooper.idleMainLooper();
        AVRoomMulti room = AVRoomMulti.getRoom(ROOM);
        if (room != null) room.exit("p2002");
    }

    @Test
    public void opensRoomOnVideoRecordingAndWaitsForTheOtherSide() {
        LivingRoomActivity activity = open("sig-d1001");
        AVRootView root = (AVRootView) activity.findViewById(R.id.av_root_view);
        assertEquals(DOCTOR, ILiveLoginManager.getInstance().getMyUserId());
        assertEquals(1, ILiveRoomManager.getInstance().getAvRoom().getEndpointCount());
        assertTrue(TIMAvManager.getInstance().isRecording(ROOM));
        // The own view sits at index 1, which leaves index 0 for the remote party.
        assertEquals(1, root.findUserViewIndex(DOCTOR, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qav_tip).getVisibility());

        // Simulates the other side joining with its camera on; after that the tip hides and the
        // remote view takes index 0.
        AVRoomMulti.enter(ROOM, "p2002", null).setCamera("p2002", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.qav_tip).getVisibility());
        assertEquals(0, root.findUserViewIndex("p2002", 1));
    }

    @Test
    public void buttonsSwitchCameraAndAudioModeThenHangUp() {
        LivingRoomActivity activity = open("sig-d1001");
        Button camera = (Button) activity.findViewById(R.id.qav_bottombar_camera);
        Button switchBtn = (Button) activity.findViewById(R.id.qav_bottombar_switchcamera);

        switchBtn.performClick();
        ShadowLooper.idleMainLooper();
        // With the camera on, the switch button changes the camera, here to id 1.
        assertEquals(1, ILiveSDK.getInstance().getAvVideoCtrl().getCameraId());

        camera.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ILiveSDK.getInstance().getAvVideoCtrl().isCameraOn());
        assertEquals(View.GONE, activity.findViewById(R.id.av_root_view).getVisibility());
        assertEquals(activity.getString(R.string.audio_open_camera_acc_txt), camera.getText().toString());

        // With the camera off, the same switch button flips the audio output mode instead, for
        // example from 0 to 1. No idle follows the click, so the flip happens during the click
        // itself.
        int mode = ILiveSDK.getInstance().getAvAudioCtrl().getAudioOutputMode();
        switchBtn.performClick();
        assertEquals(1 - mode, ILiveSDK.getInstance().getAvAudioCtrl().getAudioOutputMode());

        camera.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ILiveSDK.getInstance().getAvVideoCtrl().isCameraOn());
        assertEquals(activity.getString(R.string.video_change_header), switchBtn.getText().toString());

        activity.findViewById(R.id.qav_bottombar_hangup).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        assertNull(ILiveLoginManager.getInstance().getMyUserId());
        assertFalse(TIMAvManager.getInstance().isRecording(ROOM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerInThirtySecondsLeavesTheRoom() {
        LivingRoomActivity activity = open("sig-d1001");
        // Idles past the thirty-second wait with nobody joining, which makes the screen toast,
        // leave the room and finish.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("对方无应答！", ShadowToast.getTextOfLatestToast());
        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutVideoCredentialsNoRoomIsOpened() {
        // Without a signature the screen toasts and skips login and room entry, and a back press
        // still finishes it.
        LivingRoomActivity activity = open(null);
        assertEquals("用户名或者签名为空", ShadowToast.getTextOfLatestToast());
        assertNull(ILiveLoginManager.getInstance().getMyUserId());
        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
