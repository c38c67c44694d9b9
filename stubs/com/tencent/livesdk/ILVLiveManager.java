package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

/**
 * Stand-in for the iLive live manager. Rooms are the in-process rooms of {@link AVRoomMulti};
 * with autoRender, each member whose camera is on gets a view in the AVRootView. Roles only turn
 * the camera on or off. Callbacks come on the main looper.
 */
public class ILVLiveManager {
    public static final String MODULE = "ILVLive";
    private static final ILVLiveManager instance = new ILVLiveManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AVRootView avRootView;

    public static ILVLiveManager getInstance() {
        return instance;
    }

    public void setAvVideoView(AVRootView view) {
        avRootView = view;
    }

    /**
     * Ignores the config and returns 0, so the room message listener set on it is never called;
     * iLive's init registers that listener.
     */
    public int init(ILVLiveConfig config) {
        return 0;
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        return enter(roomId, option, callBack);
    }

    public int switchRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().quit();
        return enter(roomId, option, callBack);
    }

    private int enter(int roomId, final ILVLiveRoomOption option, ILiveCallBack callBack) {
        if (ILiveLoginManager.getInstance().getMyUserId() == null) {
            return error(callBack, 8003, "not logged in");
        }
        ILiveRoomManager.getInstance().quit();
        ILiveRoomManager.getInstance().enter(roomId, new AVRoomMulti.EventListener() {
            @Override
            public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
                if (option.autoRender && avRootView != null) {
                    for (String id : updateList) {
                        if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO) {
                            avRootView.renderVideoView(id, 1);
                        } else if (eventid == AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO) {
                            avRootView.closeUserView(id, 1, true);
                        }
                    }
                }
                if (option.memStatusLisenter != null) {
                    option.memStatusLisenter.onEndpointsUpdateInfo(eventid, updateList);
                }
            }
        });
        if (option.autoCamera) {
            ILiveSDK.getInstance().getAvVideoCtrl().enableCamera(option.cameraId, true, null);
        }
        return success(callBack, roomId);
    }

    public int quitRoom(ILiveCallBack callBack) {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            return error(callBack, 8005, "not in a room");
        }
        ILiveRoomManager.getInstance().quit();
        return success(callBack, 0);
    }

    /**
     * The mic flag is dropped, so the microphone is never switched here, while iLive turns it on
     * with the camera when mic is true.
     */
    public int upToVideoMember(String role, boolean camera, boolean mic, ILiveCallBack<ILVChangeRoleRes> callBack) {
        return changeRole(role, camera, callBack);
    }

    public int downToNorMember(String role, ILiveCallBack callBack) {
        return changeRole(role, false, callBack);
    }

    private int changeRole(String role, boolean camera, ILiveCallBack callBack) {
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            return error(callBack, 8005, "not in a room");
        }
        AVVideoCtrl videoCtrl = ILiveSDK.getInstance().getAvVideoCtrl();
        videoCtrl.enableCamera(videoCtrl.getCameraId(), camera, null);
        return success(callBack, new ILVChangeRoleRes());
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
        ILiveRoomManager.getInstance().quit();
        avRootView = null;
    }

    @SuppressWarnings("unchecked")
    private int success(final ILiveCallBack callBack, final Object data) {
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(data);
                }
            });
        }
        return 0;
    }

    private int error(final ILiveCallBack callBack, final int code, final String msg) {
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(MODULE, code, msg);
                }
            });
        }
        return code;
    }
}
