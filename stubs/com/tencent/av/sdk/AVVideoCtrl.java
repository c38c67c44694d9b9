package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AV SDK video control. There is no camera: the chosen camera and its on/off
 * state are kept, the room hears of the change, and the callbacks answer success on the main looper.
 */
public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    public static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enabled, int result) {
        }
    }

    public static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    private final AVContext context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean cameraOn;
    private int cameraId = FRONT_CAMERA;

    AVVideoCtrl(AVContext context) {
        this.context = context;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int enableCamera(int cameraId, final boolean enable, final EnableCameraCompleteCallback callback) {
        this.cameraId = cameraId;
        cameraOn = enable;
        AVRoomMulti room = context.getRoom();
        if (room != null) room.setCamera(context.getIdentifier(), enable);
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(enable, 0);
                }
            });
        }
        return 0;
    }

    public int switchCamera(final int cameraId, final SwitchCameraCompleteCallback callback) {
        this.cameraId = cameraId;
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(cameraId, 0);
                }
            });
        }
        return 0;
    }

    public String getQualityTips() {
        return "camera " + cameraId + (cameraOn ? " on" : " off") + "\n";
    }
}
