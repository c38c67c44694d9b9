/*
 * Runs one two-party video consultation room. onCreate needs an AV context from QavsdkControl,
 * then either rings and shows an answer dialog for an incoming call or enters the room straight
 * away. Entering opens the camera, may start server recording and notifies the LiveConfig
 * listener. Endpoint events from the SDK then record whether the other party has entered and has
 * video, and drive the waiting view's status. Leaving goes through quitLive, which stops
 * recording, exits the room, clears the video state and notifies the listener; onDestroy exits any
 * room still held.
 */
package com.tencent.qcloud.suixinbo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.AVUIControl;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.manager.LiveConfig;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.utils.LiveDialogHelper;
import com.tencent.qcloud.suixinbo.utils.RemindMedioUtils;
import com.tencent.qcloud.suixinbo.utils.SxbLog;
import com.tencent.qcloud.suixinbo.views.customviews.EnterAnotherView;
import com.tencent.qcloud.suixinbo.views.customviews.LiveControlDialog;

import java.util.List;

/**
 * 视频问诊界面：等待对方进入时显示等待画面，对方进入后显示视频；点击画面弹出控制栏
 */
public class LiveActivity extends Activity implements View.OnClickListener, AVRoomMulti.EventListener {
    private static final String TAG = "LiveActivity";

    /**
     * Static flag that is true between onCreate and onDestroy, so other code can tell whether a
     * live screen exists.
     */
    public static boolean isActive = false;

    private EnterAnotherView mEnterView;
    private LiveHelper mLiveHelper;
    private LiveControlDialog mControlDialog;
    /**
     * Non-null only while inside a room: enterRoom sets it, and quitLive and onDestroy clear it.
     * Clicks, back presses and endpoint events use it as the in-room test.
     */
    private AVRoomMulti mRoom;
    private String mSelfId;
    /**
     * True when the intent's call flag is 1, meaning this side is answering rather than placing
     * the call.
     */
    private boolean isCallIn;
    private boolean isRinging;
    /**
     * Set only by endpoint events for ids other than mSelfId, and read by updateStatus to pick the
     * view state.
     */
    private boolean otherEntered;
    private boolean otherHasVideo;
    /**
     * Set only when the record start request succeeds; quitLive checks it to decide whether to
     * stop recording.
     */
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        isActive = true;
        // Stored as given, with 0 when the extra is missing.
        MySelfInfo.getInstance().setIdStatus(getIntent().getIntExtra("id_status", 0));
        // Any value other than 1, including a missing extra, means an outgoing call.
        isCallIn = getIntent().getIntExtra("extra_data_call_flag", 0) == 1;

        ((TextView) findViewById(R.id.layout_wait_title)).setText(CurLiveInfo.getTitle());
        findViewById(R.id.live_root).setOnClickListener(this);
        // Own identifier, compared with endpoint ids to tell this side's events from the other
        // party's.
        mSelfId = QavsdkControl.getInstance().getSelfIdentifier();
        QavsdkControl.getInstance().initAvUILayer(this, findViewById(R.id.av_video_layer));
        QavsdkControl.getInstance().setSelfId(mSelfId);
        mEnterView = new EnterAnotherView(this);
        // The waiting view shows the other party's id and name as held in MySelfInfo.
        mEnterView.setPersonData(MySelfInfo.getInstance().getOtherId(), MySelfInfo.getInstance().getOtherName());

        // Without an AV context no room or camera can be used, so the screen finishes before the
        // helper and control dialog are built; onDestroy still runs and only null-checks the
        // dialog.
        if (QavsdkControl.getInstance().getAVContext() == null) {
            SxbLog.d(TAG, "no AV context");
            finish();
            return;
        }
        mLiveHelper = new LiveHelper(this);
        mControlDialog = new LiveControlDialog(this, mLiveHelper);
        if (isCallIn) {
            showCallInDialog();
        } else {
            enterRoom();
        }
    }

    /**
     * 来电：响铃，接听后进入房间，拒绝则退出
     */
    private void showCallInDialog() {
        // Sound and vibration start before the dialog shows; both buttons and onDestroy call
        // stopRing.
        RemindMedioUtils.getInstance(this).playSoundAndVibrator();
        isRinging = true;
        Dialog dialog = LiveDialogHelper.message(this, getString(R.string.live_dialog_tip),
                getString(R.string.interhos_live_call_in, MySelfInfo.getInstance().getOtherName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopRing();
                        // Accepting enters the room the same way an outgoing call does, but
                        // isCallIn keeps recording off.
                        enterRoom();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopRing();
                        // Rejecting closes the screen without entering the room.
                        finish();
                    }
                }, getString(R.string.live_dialog_tip_ok), getString(R.string.live_dialog_tip_cancel));
        // Not cancellable, so ringing ends only through one of the two buttons or when the
        // activity is destroyed.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void stopRing() {
        // isRinging makes repeat calls harmless, so a button handler and onDestroy can both call
        // stopRing.
        if (isRinging) {
            RemindMedioUtils.getInstance(this).stop();
            isRinging = false;
        }
    }

    private void enterRoom() {
        AVContext context = QavsdkControl.getInstance().getAVContext();
        int roomNum = CurLiveInfo.getRoomNum();
        // This activity is the room's event listener, so endpoint updates arrive in
        // onEndpointsUpdateInfo.
        mRoom = context.enterRoom(roomNum, this);
        // Registered with QavsdkControl here; quitLive and onDestroy set it back to null.
        QavsdkControl.getInstance().setAvRoomMulti(mRoom);
        mLiveHelper.openCamera();
        // Shows the initial waiting status before any endpoint event, while otherEntered is still
        // false.
        updateStatus();
        // Only the calling side records, and only when a record class id is set.
        if (!isCallIn && MySelfInfo.getInstance().getRecordClassId() != 0) {
            startRecord(roomNum);
        }
        // The listener is told which room started; quitLive reports the same room number to
        // onEndLive.
        if (LiveConfig.getInstance().getLiveListener() != null) {
            LiveConfig.getInstance().getLiveListener().onStartLive(this, roomNum);
        }
    }

    private TIMAvManager.RoomInfo roomInfo(int roomNum) {
        // The room id and the relation id are both set to the room number.
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomNum);
        roomInfo.setRelationId(roomNum);
        return roomInfo;
    }

    private void startRecord(int roomNum) {
        TIMAvManager.RecordParam param = TIMAvManager.getInstance().new RecordParam();
        // The file name joins the room number and own identifier with an underscore, so room 1234
        // and user abc give 1234_abc.
        param.setFilename(roomNum + "_" + mSelfId);
        param.setClassId(MySelfInfo.getInstance().getRecordClassId());
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo(roomNum), param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.d(TAG, "record start failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                // Set from the SDK callback; a failed start leaves it false, so quitLive skips the
                // stop request.
                isRecording = true;
            }
        });
    }

    private void stopRecord(int roomNum) {
        // Cleared before the request, so a failed stop is only logged and never retried.
        isRecording = false;
        TIMAvManager.getInstance().requestMultiVideoRecorderStop(roomInfo(roomNum), new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.d(TAG, "record stop failed " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<String> files) {
                SxbLog.d(TAG, "record files " + files);
            }
        });
    }

    @Override
    public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
        // Events that arrive before enterRoom or after quitLive are ignored.
        if (mRoom == null) return;
        QavsdkControl control = QavsdkControl.getInstance();
        for (String id : updateList) {
            boolean isSelf = id.equals(mSelfId);
            switch (eventid) {
                case AVRoomMulti.EVENT_ID_ENDPOINT_ENTER:
                    // Only the other party's entry matters; this side's own entry event changes
                    // nothing.
                    if (!isSelf) otherEntered = true;
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_EXIT:
                    if (!isSelf) {
                        Toast.makeText(this, R.string.interhos_live_other_exit, Toast.LENGTH_SHORT).show();
                        // The other party leaving ends the session on this side too; return skips
                        // the remaining ids and the status update because the activity is
                        // finishing.
                        quitLive();
                        return;
                    }
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO:
                    if (isSelf) {
                        // This side's camera video is passed to QavsdkControl under its own id.
                        control.setLocalHasVideo(true, id);
                    } else {
                        otherHasVideo = true;
                        control.addRemoteVideoMembers(id);
                        // The other party's video is registered as a remote member before the view
                        // search below looks for its slot.
                        control.setRemoteHasVideo(id, 1, true);
                        // 对方画面放到大画面
                        int index = 1;
                        while (index < AVUIControl.MAX_VIEW_COUNT && !id.equals(control.getCurrentBackGroundId(index))) index++;
                        // The loop searched view slots 1 up to MAX_VIEW_COUNT - 1 for the one
                        // showing this member; a match is swapped into slot 0, the main view, and
                        // if none matches nothing is swapped.
                        if (index < AVUIControl.MAX_VIEW_COUNT) control.setSwitchVideo(0, index);
                    }
                    break;
                case AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO:
                    if (isSelf) {
                        control.setLocalHasVideo(false, id);
                    } else {
                        otherHasVideo = false;
                        // Removes the other party's view; otherEntered stays true, so the status
                        // switches to voice only.
                        control.closeMemberView(id);
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs once per batch of ids, after all of them are applied.
        updateStatus();
    }

    private void updateStatus() {
        boolean cameraOn = mLiveHelper.isOpenCamera();
        // Picks one of four states: not yet entered with own camera on or off, or entered with or
        // without the other party's video.
        if (!otherEntered) {
            mEnterView.setCurrentStatus(cameraOn ? EnterAnotherView.ENTER_STATUS_NO_PERSON_VIDEO
                    : EnterAnotherView.ENTER_STATUS_NO_PERSON_VOICE);
        } else {
            mEnterView.setCurrentStatus(otherHasVideo ? EnterAnotherView.ENTER_STATUS_HAS_PERSON_VIDEO
                    : EnterAnotherView.ENTER_STATUS_HAS_PERSON_VOICE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the root open the control dialog only while in a room.
        if (v.getId() == R.id.live_root && mRoom != null) {
            mControlDialog.show();
        }
    }

    public void showQuiteDialog() {
        LiveDialogHelper.message(this, getString(R.string.interhos_live_quit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitLive();
            }
        }).show();
    }

    private void quitLive() {
        if (mRoom != null) {
            // Read before mRoom is cleared, because stopping the recording and the listener both
            // need the room number.
            int roomNum = mRoom.getRoomId();
            if (isRecording) stopRecord(roomNum);
            // Cleared before exiting, so later endpoint events and onDestroy treat the room as
            // already left.
            mRoom = null;
            QavsdkControl.getInstance().getAVContext().exitRoom();
            QavsdkControl.getInstance().setAvRoomMulti(null);
            // Drops the stored video members and video data so the next room starts empty.
            QavsdkControl.getInstance().clearVideoMembers();
            QavsdkControl.getInstance().clearVideoData();
            if (LiveConfig.getInstance().getLiveListener() != null) {
                LiveConfig.getInstance().getLiveListener().onEndLive(this, roomNum);
            }
        }
        // Finishes whether or not a room was held.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Inside a room, Back asks for confirmation and leaves through quitLive; otherwise it
        // behaves normally.
        if (mRoom != null) {
            showQuiteDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to QavsdkControl, as onPause forwards the pause.
        QavsdkControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QavsdkControl.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        stopRing();
        // Releases the waiting view; it exists even when onCreate finished early without an AV
        // context.
        mEnterView.release();
        if (mControlDialog != null && mControlDialog.isShowing()) mControlDialog.dismiss();
        // Runs only when the activity is destroyed without going through quitLive; it exits the
        // room and unregisters it, but it does not stop recording or notify the listener as
        // quitLive does.
        if (mRoom != null) {
            AVContext context = QavsdkControl.getInstance().getAVContext();
            // The AV context is checked again because it may be gone by the time the activity is
            // destroyed.
            if (context != null) context.exitRoom();
            QavsdkControl.getInstance().setAvRoomMulti(null);
            mRoom = null;
        }
        QavsdkControl.getInstance().onDestroy();
    }
}
