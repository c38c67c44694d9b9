package com.fenvotia;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivingRoomActivityTest {
    private static final int ROOM = 4290001;
    private static final String DOCTOR = "d1001";

    private LivingRoomActivity open() {
        TSLLoginModel model = new TSLLoginModel();
        model.setAppid("1400000001");
        model.setType("8001");
        model.setSig("sig-d1001");
        model.setClassid(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingRoomActivity.class)
                .putExtra("model", model).putExtra("isHost", true).putExtra("liveId", DOCTOR)
                .putExtra("roomId", ROOM).putExtra("nickname", "王医生");
        LivingRoomActivity activity = Robolectric.buildActivity(LivingRoomActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void leave() {
        AVRoomMulti room = AVRoomMulti.getRoom(ROOM);
        if (room != null) room.exit("p2002");
        ILiveRoomManager.getInstance().quit();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensRoomOnVideoRecordingAndWaitsForTheOtherSide() {
        LivingRoomActivity activity = open();
        AVRootView root = (AVRootView) activity.findViewById(R.id.av_root_view);
        assertEquals(DOCTOR, ILiveLoginManager.getInstance().getMyUserId());
        assertEquals(1, ILiveRoomManager.getInstance().getAvRoom().getEndpointCount());
        assertTrue(TIMAvManager.getInstance().isRecording(ROOM));
        assertEquals(1, root.findUserViewIndex(DOCTOR, 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qav_tip).getVisibility());

        AVRoomMulti.enter(ROOM, "p2002", null).setCamera("p2002", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.qav_tip).getVisibility());
        assertEquals(0, root.findUserViewIndex("p2002", 1));
    }

    @Test
    public void buttonsSwitchCameraAndAudioModeThenHangUp() {
        LivingRoomActivity activity = open();
        Button camera = (Button) activity.findViewById(R.id.qav_bottombar_camera);
        Button switchBtn = (Button) activity.findViewById(R.id.qav_bottombar_switchcamera);

        switchBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ILiveSDK.getInstance().getAvVideoCtrl().getCameraId());

        camera.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ILiveSDK.getInstance().getAvVideoCtrl().isCameraOn());
        assertEquals(View.GONE, activity.findViewById(R.id.av_root_view).getVisibility());
        assertEquals(activity.getString(R.string.audio_open_camera_acc_txt), camera.getText().toString());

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
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAnswerInThirtySecondsLeavesTheRoom() {
        LivingRoomActivity activity = open();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("对方无应答！", ShadowToast.getTextOfLatestToast());
        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        assertTrue(activity.isFinishing());
    }
}
