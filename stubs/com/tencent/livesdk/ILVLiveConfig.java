package com.tencent.livesdk;

import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

/** Stand-in for the iLive live configuration: holds the room message listener. */
public class ILVLiveConfig {
    public interface ILVLiveMsgListener {
        void onNewTextMsg(ILVText text, String SenderId, TIMUserProfile userProfile);

        void onNewCustomMsg(ILVCustomCmd cmd, String id, TIMUserProfile userProfile);

        void onNewOtherMsg(TIMMessage message);
    }

    private ILVLiveMsgListener liveMsgListener;

    /**
     * Only stored; iLive hands room messages to it, but this stub never does.
     */
    public ILVLiveConfig setLiveMsgListener(ILVLiveMsgListener liveMsgListener) {
        this.liveMsgListener = liveMsgListener;
        return this;
    }
}
