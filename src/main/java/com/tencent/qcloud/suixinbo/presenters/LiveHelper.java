/*
 * Wraps camera and audio-output calls on the AV context held by QavsdkControl, fetching the video
 * or audio controller afresh on each call, so an AV context must exist whenever a method runs.
 * mCameraId records which camera is in use: openCamera and closeCamera act on it, and switchCamera
 * flips it. The completion callbacks turn mirroring on only for the front camera.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * 视频中的摄像头与音频路由控制
 */
public class LiveHelper {
    private static final String TAG = "LiveHelper";
    /**
     * Starts on the front camera; switchCamera flips it before calling the SDK, so it holds the
     * requested camera even if the switch fails.
     */
    private int mCameraId = AVVideoCtrl.FRONT_CAMERA;

    public LiveHelper(Context context) {
    }

    private AVVideoCtrl videoCtrl() {
        return QavsdkControl.getInstance().getAVContext().getVideoCtrl();
    }

    private AVAudioCtrl audioCtrl() {
        return QavsdkControl.getInstance().getAVContext().getAudioCtrl();
    }

    public boolean isOpenCamera() {
        return videoCtrl().isCameraOn();
    }

    /**
     * 0 表示成功
     */
    public int openCamera() {
        // Returns the SDK's immediate return code. The callback's own result arrives later and is
        // only logged, after which mirroring follows the camera that mCameraId names at that
        // moment.
        return videoCtrl().enableCamera(mCameraId, true, new AVVideoCtrl.EnableCameraCompleteCallback() {
            protected void onComplete(boolean enabled, int result) {
                SxbLog.d(TAG, "openCamera result " + result);
                QavsdkControl.getInstance().setMirror(mCameraId == AVVideoCtrl.FRONT_CAMERA);
            }
        });
    }

    public int closeCamera() {
        return videoCtrl().enableCamera(mCameraId, false, new AVVideoCtrl.EnableCameraCompleteCallback() {
            protected void onComplete(boolean enabled, int result) {
                SxbLog.d(TAG, "closeCamera result " + result);
            }
        });
    }

    public void switchCamera() {
        // Flip first so the request names the other camera: front becomes back and back becomes
        // front.
        mCameraId = mCameraId == AVVideoCtrl.FRONT_CAMERA ? AVVideoCtrl.BACK_CAMERA : AVVideoCtrl.FRONT_CAMERA;
        videoCtrl().switchCamera(mCameraId, new AVVideoCtrl.SwitchCameraCompleteCallback() {
            protected void onComplete(int cameraId, int result) {
                SxbLog.d(TAG, "switchCamera " + cameraId + " result " + result);
                QavsdkControl.getInstance().setMirror(cameraId == AVVideoCtrl.FRONT_CAMERA);
            }
        });
    }

    /**
     * 免提（扬声器）与听筒切换
     */
    public void handfree() {
        // Toggles the output: when audio currently goes to the speaker it switches to headset
        // mode, otherwise it switches to the speaker.
        audioCtrl().setAudioOutputMode(getHandfreeChecked() ? AVAudioCtrl.OUTPUT_MODE_HEADSET : AVAudioCtrl.OUTPUT_MODE_SPEAKER);
    }

    public boolean getHandfreeChecked() {
        // True exactly when audio plays through the speaker.
        return audioCtrl().getAudioOutputMode() == AVAudioCtrl.OUTPUT_MODE_SPEAKER;
    }
}
