/*
 * Holds process-wide audio and video state behind a lazily created singleton: a context controller
 * built from the context stored by initQavsdk, an optional UI layer made by initAvUILayer, the
 * current multi-user room, and a list of remote member ids with video. Most methods forward to one
 * of these controllers and do nothing, or return null, false or -1, when that controller is
 * absent. initQavsdk must run before the first getInstance, because the constructor hands the
 * stored context to AVContextControl once. onDestroy drops the UI layer, so UI calls become no-ops
 * until initAvUILayer runs again.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import java.util.ArrayList;

public class QavsdkControl {
    private static final String TAG = "QavsdkControl";
    /**
     * Static, so every caller shares one room no matter which instance set it; it stays set until
     * setAvRoomMulti replaces it.
     */
    private static AVRoomMulti avRoomMulti;
    private static QavsdkControl instance = null;
    private static Context mContext;
    private AVContextControl mAVContextControl = null;
    private AVUIControl mAVUIControl = null;
    /**
     * Ids may repeat, because adding does not check for duplicates, and removal drops only the
     * first match.
     */
    private ArrayList<String> remoteVideoIds = new ArrayList<>();

    private QavsdkControl(Context context) {
        mAVContextControl = new AVContextControl(context);
        SxbLog.d(TAG, "WL_DEBUG QavsdkControl");
    }

    /**
     * Creates the instance on the first call from whatever context initQavsdk stored; if nothing
     * was stored yet, the context controller is built with a null context.
     */
    public static QavsdkControl getInstance() {
        if (instance == null)
            instance = new QavsdkControl(mContext);
        return instance;
    }

    public String getCurrentBackGroundId(int index) {
        return mAVUIControl == null ? null : mAVUIControl.getBackgroudViewId(index);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the state this class tracks.
     */
    public ArrayList<String> getRemoteVideoIds() {
        return remoteVideoIds;
    }

    public static void initQavsdk(Context context) {
        mContext = context;
    }

    public void addRemoteVideoMembers(String id) {
        remoteVideoIds.add(id);
    }

    public void removeRemoteVideoMembers(String id) {
        if (remoteVideoIds.contains(id)) {
            remoteVideoIds.remove(id);
        }
    }

    public void clearVideoMembers() {
        remoteVideoIds.clear();
    }

    public int startContext() {
        // Forwards the controller's result; the fixed -99999998 comes back only when no context
        // controller exists.
        return mAVContextControl == null ? -99999998 : mAVContextControl.startContext();
    }

    public void setAvConfig(int appid, String accountype, String identifier, String usersig) {
        if (mAVContextControl != null) {
            mAVContextControl.setAVConfig(appid, accountype, identifier, usersig);
        }
    }

    public void stopContext() {
        if (mAVContextControl != null) {
            mAVContextControl.stopContext();
        }
    }

    public boolean hasAVContext() {
        return mAVContextControl == null ? false : mAVContextControl.hasAVContext();
    }

    public String getSelfIdentifier() {
        return mAVContextControl == null ? null : mAVContextControl.getSelfIdentifier();
    }

    /**
     * 互动直播开启到退出的整个过程就称之为"StartContext"
     */
    public boolean getIsInStartContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStartContext();
    }

    public boolean getIsInStopContext() {
        return mAVContextControl == null ? false : mAVContextControl.getIsInStopContext();
    }

    public void setMirror(boolean needMirror) {
        SxbLog.d(TAG, "setMirror SelfIdentifier:" + getSelfIdentifier() + "/" + needMirror);
        if (mAVUIControl != null) {
            mAVUIControl.setMirror(needMirror, getSelfIdentifier());
        }
    }

    public AVContext getAVContext() {
        return mAVContextControl == null ? null : mAVContextControl.getAVContext();
    }

    public void setAvRoomMulti(AVRoomMulti room) {
        avRoomMulti = room;
    }

    public AVRoomMulti getAvRoomMulti() {
        return avRoomMulti;
    }

    /**
     * This overload takes the identifier first and forwards with two extra flags fixed to false,
     * unlike the overload that takes the flag first and lays out the small video views.
     */
    public void setRemoteHasVideo(String identifier, int videoSrcType, boolean isRemoteHasVideo) {
        if (mAVUIControl != null) {
            mAVUIControl.setRemoteHasVideo(identifier, videoSrcType, isRemoteHasVideo, false, false);
        }
    }

    /**
     * Replaces any earlier UI layer without calling its onDestroy; every UI-forwarding method
     * below then uses the newest one.
     */
    public void initAvUILayer(Context context, View view) {
        mAVUIControl = new AVUIControl(context, view);
    }

    public void setSlideListener(onSlideListener listener) {
        if (mAVUIControl != null) {
            mAVUIControl.setSlideLisenter(listener);
        }
    }

    public void clearVideoData() {
        if (mAVUIControl != null) {
            mAVUIControl.clearVideoData();
        }
    }

    public void onResume() {
        if (mAVUIControl != null) {
            mAVUIControl.onResume();
        }
    }

    public void onPause() {
        if (mAVUIControl != null) {
            mAVUIControl.onPause();
        }
    }

    public void onDestroy() {
        if (mAVUIControl != null) {
            mAVUIControl.onDestroy();
            // Clearing the reference makes later UI calls no-ops, and makes getCurrentBackGroundId
            // return null, until initAvUILayer is called again.
            mAVUIControl = null;
        }
    }

    public void setLocalHasVideo(boolean isLocalHasVideo, String id) {
        if (mAVUIControl != null) {
            mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, id);
        }
    }

    /**
     * 设置是否远程设备拥有(渲染)视频
     * @param isRemoteHasVideo
     * @param id
     * @param videoSrcType
     */
    public void setRemoteHasVideo(boolean isRemoteHasVideo, String id, int videoSrcType) {
        SxbLog.i(TAG, "setRemoteHasVideo : " + id);
        if (mAVUIControl != null) {
            mAVUIControl.setSmallVideoViewLayout(isRemoteHasVideo, id, videoSrcType);
        }
    }

    public void setSwitchVideo(int index1, int index2) {
        if (mAVUIControl != null) {
            mAVUIControl.switchVideo(index1, index2);
        }
    }

    public void setSelfId(String key) {
        if (mAVUIControl != null) {
            mAVUIControl.setSelfId(key);
        }
    }

    public void setRotation(int rotation) {
        if (mAVUIControl != null) {
            mAVUIControl.setRotation(rotation);
        }
    }

    /**
     * Returns -1 when no UI layer exists, so callers must treat -1 as meaning no free view.
     */
    public int getAvailableViewIndex(int start) {
        return mAVUIControl != null ? mAVUIControl.getIdleViewIndex(start) : -1;
    }

    public void closeMemberView(String id) {
        if (mAVUIControl != null) {
            // The id leaves the remote list only when a UI layer exists; without one, both the
            // list and the views stay unchanged.
            removeRemoteVideoMembers(id);
            mAVUIControl.closeMemberVideoView(id);
        }
    }

    public void closeAllNotExistView(ArrayList<String> ids) {
        if (mAVUIControl != null) {
            mAVUIControl.closeAllNotExistView(ids);
        }
    }

    public boolean containIdView(String id) {
        // False without a UI layer; otherwise true when the lookup with second argument 1 finds an
        // index other than -1.
        return (mAVUIControl != null) && (mAVUIControl.getViewIndexById(id, 1) != -1);
    }

    public String getAudioQualityTips() {
        String AudioQuality = "";
        // The result stays the empty string when no AV context exists, so callers cannot tell a
        // missing context from empty tips.
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
            AVAudioCtrl audioCtrl = getAVContext().getAudioCtrl();
            AudioQuality = audioCtrl.getQualityTips();
        }
        return AudioQuality;
    }

    public String getVideoQualityTips() {
        String VideoQuality = "";
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
            AVVideoCtrl videoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
            VideoQuality = videoCtrl.getQualityTips();
        }
        return VideoQuality;
    }

    /**
     * Joins the audio, video and room tips in that order. If any part is null, or no room is set,
     * the result is the empty string.
     */
    public String getQualityTips() {
        String QualityTips = "";
        String AudioTips = "";
        String VideoTips = "";
        String RoomTips = "";
        if (QavsdkControl.getInstance() != null) {
            AudioTips = getAudioQualityTips();
            VideoTips = getVideoQualityTips();
            // A missing room gives null rather than the empty string, and the check below turns
            // that into an empty result even when audio and video tips exist: audio "A", video "V"
            // and no room give "".
            RoomTips = getAvRoomMulti() == null ? null : getAvRoomMulti().getQualityTips();
        }
        if (AudioTips != null && VideoTips != null && RoomTips != null){
            return QualityTips = QualityTips + AudioTips + VideoTips + RoomTips;
        }else {
            return QualityTips;
        }

    }

    /**
     * Callback pair handed to the UI layer through setSlideListener; it is forwarded only when a
     * UI layer already exists.
     */
    public interface onSlideListener {
        void onSlideUp();

        void onSlideDown();
    }
}
