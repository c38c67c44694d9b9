/*
 * Runs one live audio and video call screen on the live SDK. onCreate reads the launch extras,
 * builds the views, starts a 30-second no-answer timer, sets up the SDK and then logs in. A
 * successful login either creates the room (host), moves up to a video member and starts server
 * recording, or joins it as a "Guest" member. The shared liveMemStatusListener reacts to members
 * entering, leaving and toggling their camera, and custom commands change the user's role.
 * Hang-up, back press and timer expiry all go through logout, which exits the room and logs out,
 * or just finishes when no room was entered.
 */
package com.fenvotia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVChangeRoleRes;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络推流直播间界面
 */
public class LivingRoomActivity extends Activity implements View.OnClickListener {

    private static final String TAG = LivingRoomActivity.class.getSimpleName();

    /**
     * The no-answer countdown; it is null whenever it is not running, because stop() cancels it
     * and clears the field.
     */
    private TimeCount timeCount;
    /**
     * 30000 ms, so onFinish fires 30 s after start(). It is passed as both duration and tick
     * interval, so ticks are rare, and onTick does nothing anyway.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Waiting hint, hidden once another endpoint enters the room.
     */
    private LinearLayout qav_tip;
    /**
     * Request code handed to requestPermissions in checkPermission.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private AVRootView avRootView;
    /**
     * Built in initILV before login() is called, because createRoom and enterRoom attach it to
     * their room options from inside the login callback.
     */
    private ILiveMemStatusLisenter liveMemStatusListener;
    /**
     * Used as the login id, as the id onlyMe compares against to recognise this user's own
     * endpoint, and as part of the recording file name.
     */
    private String live_id;

    /**
     * Deserialized from the intent; it supplies the SDK app id and type, the login signature and
     * the recording class id.
     */
    private TSLLoginModel model;
    private boolean bLogin = false;
    private boolean bEnterRoom = false;
    /**
     * Chooses between createRoom and enterRoom after login. startMe always sends true; any other
     * launch without the extra gets false.
     */
    private boolean isHost = false;
    private String nickname;
    /**
     * Used both as the room id and as the recording relation id. It is -1 when the extra is
     * absent.
     */
    private int roomId;
    private Button qav_bottombar_hangup;
    private Button qav_bottombar_switchcamera;
    private Button qav_bottombar_camera;
    /**
     * Camera passed to enableCamera in switchType; switchCamera alternates it.
     */
    private int cameraNow = AVVideoCtrl.FRONT_CAMERA;
    /**
     * Output mode written to the SDK by setAudioType; callers set it before calling.
     */
    private int speakNow = AVAudioCtrl.OUTPUT_MODE_SPEAKER;
    /**
     * True while the video layout is shown. switchType inverts it before acting, so callers set
     * the opposite of the state they want.
     */
    private boolean isVideo = true;

    /**
     * Builds the intent whose extras onCreate reads back under the same keys; it always launches
     * as host.
     */
    public static void startMe(Activity activity, TSLLoginModel model, String liveId, int roomId, String nickname) {
        Intent intent = new Intent(activity, LivingRoomActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("isHost", true);
        intent.putExtra("liveId", liveId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read before any setup, because initILV needs model, live_id, roomId and
        // nickname.
        model = (TSLLoginModel) intent.getSerializableExtra("model");
        isHost = intent.getBooleanExtra("isHost", false);
        live_id = intent.getStringExtra("liveId");
        roomId = intent.getIntExtra("roomId", -1);
        nickname = intent.getStringExtra("nickname");
        // The layout must be inflated before initView looks up its views, and initView must run
        // before initILV, which configures avRootView.
        setContentView(R.layout.activity_live_room);
        initView();
        initILV();
    }

    private void initView() {
        avRootView = (AVRootView) findViewById(R.id.av_root_view);
        qav_bottombar_hangup = (Button) findViewById(R.id.qav_bottombar_hangup);
        qav_bottombar_switchcamera = (Button) findViewById(R.id.qav_bottombar_switchcamera);
        qav_bottombar_camera = (Button) findViewById(R.id.qav_bottombar_camera);
        qav_tip = (LinearLayout) findViewById(R.id.qav_tip);

        qav_bottombar_hangup.setOnClickListener(this);
        qav_bottombar_switchcamera.setOnClickListener(this);
        // All three bottom-bar buttons are routed to onClick, which tells them apart by view id.
        // The no-answer timer then starts as soon as the views exist.
        qav_bottombar_camera.setOnClickListener(this);

        //倒计时
        start();
    }

    private void initILV() {
        // Only asks for missing permissions; SDK setup continues right away without waiting for
        // the user's answer.
        checkPermission();
        ILiveSDK.getInstance().initSdk(this, model.getAppid(), model.getType());//初始化SDK
        // The render view is registered before the live manager is initialised and the room is
        // created, so remote and local streams draw into avRootView.
        ILVLiveManager.getInstance().setAvVideoView(avRootView);//初始化avRootView

        ILVLiveConfig liveConfig = new ILVLiveConfig();//配置直播配置
        // Text and other messages are only logged; custom commands are the only messages that
        // change state here.
        liveConfig.setLiveMsgListener(new ILVLiveConfig.ILVLiveMsgListener() {
            @Override
            public void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile) {
                Log.i(TAG, "<<<<<new text msg : " + SenderId + " : " + text.getDestId() + " : " + text.getText());
            }

            @Override
            public void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile) {
                Log.i(TAG, "<<<<<new custom msg : " + id + " : " + cmd + " : ");
                // Command 1797 drops this user to the "Guest" role and closes its own view.
                // Command 1795 raises it to a "user" video member and moves its own view to the
                // small window. Any other command is ignored.
                switch (cmd.getCmd()) {
                    case 1797:
                        ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                avRootView.closeUserView(ILiveLoginManager.getInstance().getMyUserId(), 1, false);
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.i(TAG, "<<<<<downToNorMember fail : " + module + " : " + errCode + " : " + errMsg);
                            }
                        });
                        break;
                    case 1795:
                        ILVLiveManager.getInstance().upToVideoMember("user", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                            @Override
                            public void onSuccess(ILVChangeRoleRes data) {
                                putMineToSmall();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.i(TAG, "<<<<<upToVideoMember fail : " + module + " : " + errCode + " : " + errMsg);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onNewOtherMsg(TIMMessage message) {
                Log.i(TAG, "<<<<<new other msg : " + message.getSender() + " : " + message.getCustomStr() + " : " + message.getMsgId());
            }
        });

        // Must run before createRoom or joinRoom so the message listener above is active in the
        // room.
        ILVLiveManager.getInstance().init(liveConfig);//初始化直播间

        liveMemStatusListener = new ILiveMemStatusLisenter() {
            @Override
            public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
                // Builds one log line, for example updateList ["u1","u2"] gives "mem status :
                // <eventid>  u1  u2".
                String msg = "mem status : " + eventid;
                for (String t : updateList) {
                    msg = msg + "  " + t;
                }
                Log.e(TAG, "<<<<<< : " + msg);
                // onlyMe is true only for a one-entry list holding live_id. So ["abc"] with
                // live_id "abc" gives isNotMe false, while ["abc","x"] gives isNotMe true even
                // though this user is in it.
                boolean isNotMe = !onlyMe(updateList);
                switch (eventid) {
                    case AVRoomMulti.EVENT_ID_ENDPOINT_ENTER:
                        // Another member joining counts as an answer, so the no-answer timer is
                        // cancelled and the waiting hint is hidden.
                        if (isNotMe) {
                            stop();
                            qav_tip.setVisibility(View.GONE);
                        }
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_EXIT:
                        // Any exit event, including one that lists only this user, leaves the
                        // screen; only another member's exit shows the toast.
                        logout();
                        if (isNotMe) {
                            Toast.makeText(LivingRoomActivity.this, "对方已退出！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO:
                        // Another member with camera video sets isVideo false, so switchType flips
                        // it to true, enables the camera and shows the video layout. This user's
                        // own camera video only moves its view to the small window.
                        if (isNotMe) {
                            LivingRoomActivity.this.isVideo = false;
                            switchType();
                        } else {
                            putMineToSmall();
                        }
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO:
                        if (isNotMe) {
                            // switchType flips isVideo before using it, so after setting it to
                            // true here the camera ends up disabled and the audio layout is shown.
                            // For HAS_CAMERA_VIDEO the reverse happens: isVideo ends true and the
                            // camera is enabled.
                            LivingRoomActivity.this.isVideo = true;
                            switchType();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };

        avRootView.setGravity(2);//小窗口在屏幕左边/右边对齐
        avRootView.setSubMarginX(12);//小窗口水平边距
        avRootView.setSubMarginY(100);//小窗口竖直坐标
        avRootView.setAutoOrientation(false);

        // Runs once the small views exist and makes the views at indexes 1 and 2 draggable (the
        // loop stops before 3); index 0 is left as it is.
        avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                for (int i = 1; i < 3; i++) {
                    avRootView.getViewByIndex(i).setDragable(true);
                }
            }
        });
        // Login comes last, after the SDK, live manager, member listener and view setup, because
        // its success path immediately creates or joins the room.
        login(live_id, model.getSig());//登陆到应用
    }

    private boolean onlyMe(String[] updateList) {
        // Compares the single entry of updateList with live_id.
        return updateList.length <= 1 && updateList[0].equals(live_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity pause to the live manager.
        ILVLiveManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity resume to the live manager.
        ILVLiveManager.getInstance().onResume();
    }

    /**
     * 开始多人音视频录制
     */
    public void requestMultiVideoRecorderStart(TIMAvManager.RoomInfo roomInfo, TIMAvManager.RecordParam param) {
        // Asks the server to start recording the room. The result is only logged, and the call
        // itself goes on normally whether it succeeds or fails.
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo, param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "Recorder start failed: " + code + " desc " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "Recorder start succ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The live manager is torn down before the recording stop request is sent. A hang-up
        // already stopped the recording in exitRoom; this covers leaving the screen without one.
        ILVLiveManager.getInstance().onDestory();
        // Built the same way as at room creation, with roomId as both the room id and the relation
        // id.
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomId);
        roomInfo.setRelationId(roomId);
        requestMultiVideoRecorderStop(roomInfo);
        // Cancels the countdown so onFinish cannot run logout on a destroyed activity.
        stop();
    }

    /**
     * 停止多人音视频录制
     */
    public void requestMultiVideoRecorderStop(TIMAvManager.RoomInfo roomInfo) {
        // On success the server returns the ids of the recorded files, and each one is logged.
        TIMAvManager.getInstance().requestMultiVideoRecorderStop(roomInfo, new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "Recorder stop failed: " + code + " desc " + desc);
            }

            @Override
            public void onSuccess(List<String> fileIds) {
                Log.d(TAG, "Recorder stop succ");
                for (String fileId : fileIds) {
                    Log.d(TAG, "fileId: " + fileId);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back goes through logout instead of the default finish, so the room is left and the user
        // logged out first.
        logout();
    }

    @Override
    public void onClick(View view) {
        // Three separate checks, and each button id matches exactly one of them.
        int viewId = view.getId();
        if (viewId == R.id.qav_bottombar_hangup) logout();

        if (viewId == R.id.qav_bottombar_switchcamera) {
            // The switch button has two jobs: in video mode it changes the camera, and in audio
            // mode it toggles between speaker and headset output.
            if (isVideo) {
                switchCamera();
            } else {
                // Toggles the audio output between headset and speaker: if the SDK reports the
                // headset, speakNow becomes the speaker and setAudioType gets false, and the reverse.
                speakNow = ILiveSDK.getInstance().getAvAudioCtrl().getAudioOutputMode()
                        == AVAudioCtrl.OUTPUT_MODE_HEADSET
                        ? AVAudioCtrl.OUTPUT_MODE_SPEAKER : AVAudioCtrl.OUTPUT_MODE_HEADSET;
                setAudioType(speakNow == AVAudioCtrl.OUTPUT_MODE_HEADSET);
            }
        }
        // The camera button flips between the video and audio layouts.
        if (viewId == R.id.qav_bottombar_camera) switchType();

    }

    /**
     * 视频音频切换
     */
    private void switchType() {
        // The flag is inverted first; the completion callback reads the field again when it runs,
        // so it sees this new value.
        isVideo = !isVideo;
        // Turns the current camera on when isVideo is now true and off when it is false; the
        // layout is only updated once the SDK reports completion.
        ILiveSDK.getInstance().getAvVideoCtrl().enableCamera(cameraNow, isVideo,
                new AVVideoCtrl.EnableCameraCompleteCallback() {
                    protected void onComplete(boolean enabled, int result) {
                        Log.d("SdkJni", "EnableCameraCompleteCallback.OnComplete. result = " + result);
                        // The user's own view is moved to the small window in both branches before
                        // the layout changes.
                        putMineToSmall();//先把自己放到小屏幕
                        if (isVideo) {
                            // Video mode shows the render view and sets the two buttons to the
                            // close-camera and switch-camera icons and labels.
                            avRootView.setVisibility(View.VISIBLE);
                            Drawable mask = getResources().getDrawable(R.drawable.ico_qav_video_2);
                            mask.setBounds(0, 0, mask.getMinimumWidth(), mask.getMinimumHeight());
                            qav_bottombar_camera.setCompoundDrawables(null, mask, null, null);
                            qav_bottombar_camera.setText(R.string.audio_close_camera_acc_txt);

                            Drawable mask_s = getResources().getDrawable(R.drawable.ico_qav_change_camer);
                            mask_s.setBounds(0, 0, mask_s.getMinimumWidth(), mask_s.getMinimumHeight());
                            qav_bottombar_switchcamera.setCompoundDrawables(null, mask_s, null, null);
                            qav_bottombar_switchcamera.setText(R.string.video_change_header);

                        } else {
                            // Audio mode hides the render view and turns the switch button into
                            // the speaker and headset toggle.
                            avRootView.setVisibility(View.GONE);
                            Drawable mask = getResources().getDrawable(R.drawable.ico_qav_video_1);
                            mask.setBounds(0, 0, mask.getMinimumWidth(), mask.getMinimumHeight());
                            qav_bottombar_camera.setCompoundDrawables(null, mask, null, null);
                            qav_bottombar_camera.setText(R.string.audio_open_camera_acc_txt);

                            // Reads the current output mode into speakNow, and setAudioType then
                            // writes the same mode back. Only the button label changes to match
                            // the present mode.
                            speakNow = ILiveSDK.getInstance().getAvAudioCtrl().getAudioOutputMode();
                            setAudioType(ILiveSDK.getInstance().getAvAudioCtrl().getAudioOutputMode()
                                    == AVAudioCtrl.OUTPUT_MODE_HEADSET);
                        }
                    }
                });
    }

    /**
     * 切换扬声器
     */
    private void setAudioType(boolean changeToSpeaker) {
        // The flag is true when the current mode is the headset, so the button offers the speaker
        // (voice_1 icon). When it is false, the button offers the headset (voice_2 icon).
        if (changeToSpeaker) {
            Drawable mask_s = getResources().getDrawable(R.drawable.ico_qav_voice_1);
            mask_s.setBounds(0, 0, mask_s.getMinimumWidth(), mask_s.getMinimumHeight());
            qav_bottombar_switchcamera.setCompoundDrawables(null, mask_s, null, null);
            qav_bottombar_switchcamera.setText(R.string.audio_switch_to_speaker_mode_acc_txt);
        } else {
            Drawable mask_s = getResources().getDrawable(R.drawable.ico_qav_voice_2);
            mask_s.setBounds(0, 0, mask_s.getMinimumWidth(), mask_s.getMinimumHeight());
            qav_bottombar_switchcamera.setCompoundDrawables(null, mask_s, null, null);
            qav_bottombar_switchcamera.setText(R.string.audio_switch_to_headset_mode_acc_txt);
        }
        // Applies speakNow whatever the argument is, so callers must update speakNow before
        // calling.
        ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(speakNow);
    }

    /**
     * 切换前后置
     */
    private void switchCamera() {
        // Alternates between the front and back camera; any other value also goes to the back one.
        cameraNow = (cameraNow == AVVideoCtrl.BACK_CAMERA)
                ? AVVideoCtrl.FRONT_CAMERA : AVVideoCtrl.BACK_CAMERA;
        ILiveSDK.getInstance().getAvVideoCtrl().switchCamera(cameraNow, new AVVideoCtrl.SwitchCameraCompleteCallback() {
            // The switch result is only logged; cameraNow has already been changed before the SDK
            // answers.
            protected void onComplete(int cameraId, int result) {
                Log.d("SdkJni", "SwitchCameraCompleteCallback.OnComplete. result = " + result);
            }
        });
    }

    private void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        // Runtime permission checks only apply from Android M onward; on older versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WAKE_LOCK);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            // The request is made only when at least one permission is missing, using
            // REQUEST_PHONE_PERMISSIONS as the request code.
            if (permissionsList.size() != 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    private void login(String id, String sig) {
        // With an empty id or signature there is no login and no room. The countdown still runs,
        // and after 30 s logout just finishes the activity.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
            Toast.makeText(this, "用户名或者签名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The host creates the room with its nickname. A guest joins with its own user id
                // passed as the hostId option argument.
                if (isHost) {
                    createRoom(nickname, roomId);
                } else {
                    enterRoom(roomId, ILiveLoginManager.getInstance().getMyUserId());
                }
                Log.i(TAG, "<<<<<login success : " + data);
                // createRoom and enterRoom only start asynchronous work, so bLogin becomes true
                // before the room step has finished.
                bLogin = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // After a failed login the screen stays open until the user leaves or the
                // countdown expires.
                Toast.makeText(LivingRoomActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "<<<<<login fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }


    private void logout() {
        // Leaving the room also stops recording and logs out; without a room the activity simply
        // finishes.
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            exitRoom();
        } else {
            finish();
        }
    }

    private void createRoom(String nickname, final int roomId) {
        // Host options: "user" role, IM off, front camera, default rights (-1) and the shared
        // member listener.
        ILVLiveRoomOption hostOption = new ILVLiveRoomOption(nickname)
                .controlRole("user")//角色管理，在角色管理里面配置角色的信息
                .autoFocus(true)
                .imsupport(false)//关闭该房间的IM功能
                .autoRender(true)
                .authBits(-1L)//用默认权限，上下麦，发消息，都有
                .cameraId(AVVideoCtrl.FRONT_CAMERA)
                .videoRecvMode(1)
                .setRoomMemberStatusLisenter(liveMemStatusListener);


        // The steps run in order: create the room, then on success become a video member, and only
        // after that succeeds start recording. A failure at either step is only logged.
        ILVLiveManager.getInstance().createRoom(roomId, hostOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "<<<<<create room success : " + data);

                ILVLiveManager.getInstance().upToVideoMember("user", true, true, new ILiveCallBack<ILVChangeRoleRes>() {
                    @Override
                    public void onSuccess(ILVChangeRoleRes data) {

                        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
                        roomInfo.setRoomId(roomId);
                        roomInfo.setRelationId(roomId);

                        TIMAvManager.RecordParam recordParam = TIMAvManager.getInstance().new RecordParam();
                        // For example roomId 1001 and live_id "abc" give the file name "1001_abc".
                        String fileName = roomId + "_" + live_id;
                        Log.e(TAG, "fileName: " + fileName);
                        recordParam.setFilename(fileName);
                        recordParam.setClassId(model.getClassid());

                        requestMultiVideoRecorderStart(roomInfo, recordParam);
                        putMineToSmall();//上麦成功后把自己放到小窗口

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.i(TAG, "<<<<<upToVideoMember fail : " + module + " : " + errCode + " : " + errMsg);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "<<<<<create room fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }

    private void putMineToSmall() {
        // Looks up this user's own view. When it is not found (-1) nothing changes; otherwise it
        // is swapped into position 1.
        int index = avRootView.findUserViewIndex(
                ILiveLoginManager.getInstance().getMyUserId(),
                1);
        if (index != -1) avRootView.swapVideoView(index, 1);
    }


    private void enterRoom(int roomId, String hostId) {
        // Guest options: camera and mic off, "Guest" role and the same member listener as the
        // host.
        ILVLiveRoomOption memberOption = new ILVLiveRoomOption(hostId)
                .autoCamera(false)
                .controlRole("Guest")
                .autoRender(true)
                .authBits(170L)
                //可以控制观众视频接收的方式，分为自动接收，半自动接收（动态接收高清半高清），手动模式（仅举例，具体根据应用调用）
                .videoRecvMode(1)
                .autoMic(false)
                .setRoomMemberStatusLisenter(liveMemStatusListener);//设置房间内所有用户（成员）变化监听
        // Joins the existing room; bEnterRoom is set only when the join succeeds.
        ILVLiveManager.getInstance().joinRoom(roomId, memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "<<<<<enter room success : " + data);
                bEnterRoom = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(LivingRoomActivity.this, "进入房间失败", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "<<<<<enter room fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }

    private void exitRoom() {
        // Clears the rendered user views before leaving.
        if (avRootView != null) avRootView.clearUserView();
        // The recording is stopped while still in the room and logged in.
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomId);
        roomInfo.setRelationId(roomId);
        requestMultiVideoRecorderStop(roomInfo);
        // Quitting the room leads to logout, and the activity finishes whether logout succeeds or
        // fails. If quitting fails, the activity stays open.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "<<<<<exit success : " + data);
                bEnterRoom = false;
                ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "<<<<<logout success : " + data);
                        bLogin = false;
                        finish();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.i(TAG, "<<<<<logout fail : " + module + " : " + errCode + " : " + errMsg);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "<<<<<exit room fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }

    public void start() {
        // Creates and starts a fresh countdown each call; when it expires, TimeCount.onFinish
        // shows the no-answer toast and logs out.
        timeCount = new TimeCount(TIMEOUT, TIMEOUT);
        timeCount.start();
    }

    public void stop() {
        // Cancels the countdown and clears the field, so any call after the first does nothing.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * CountDownTimer with an empty tick; only the finish callback matters.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Toast.makeText(LivingRoomActivity.this, "对方无应答！", Toast.LENGTH_SHORT).show();
            // Takes the same exit path as hang-up.
            logout();
        }
    }


    /**
     * 切换房间
     */
    private void switchRoom(int roomId, String hostId) {
        Log.i(TAG, "onClick: switchRoom ");
        // Same member options as enterRoom, but without autoRender and without the member status
        // listener.
        ILVLiveRoomOption memberOption = new ILVLiveRoomOption(hostId)
                .autoCamera(false)
                .controlRole("Guest")
                .authBits(170L)
                //可以控制观众视频接收的方式，分为自动接收，半自动接收（动态接收高清半高清），手动模式（仅举例，具体根据应用调用）
                .videoRecvMode(1)
                .autoMic(false);
        ILVLiveManager.getInstance().switchRoom(roomId, memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "<<<<<switch success : " + data);
                // Marks the user as in a room once the switch succeeds.
                bEnterRoom = true;
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "<<<<<switch room fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }

    //获取当前房间的成员数
    private void initRoomGroup() {
        ILiveRoomManager.getInstance().getAvRoom().getEndpointCount();
    }

    private void register(String id, String pwd) {
        // Registers an account with the given id and password; the result is only logged.
        ILiveLoginManager.getInstance().tlsRegister(id, pwd, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "<<<<<register success : " + data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i(TAG, "<<<<<register fail : " + module + " : " + errCode + " : " + errMsg);
            }
        });
    }


}
