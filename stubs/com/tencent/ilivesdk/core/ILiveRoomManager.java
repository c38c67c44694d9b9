package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.ILiveSDK;

/**
 * Stand-in for the iLive room manager: the signed-in user's current room, one of the in-process
 * rooms of {@link AVRoomMulti}.
 */
public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public boolean isEnterRoom() {
        return getAvRoom() != null;
    }

    public AVRoomMulti getAvRoom() {
        AVContext context = ILiveSDK.getInstance().getAVContext();
        return context == null ? null : context.getRoom();
    }

    /** Enters the room; null when nobody is logged in. */
    public AVRoomMulti enter(int roomId, AVRoomMulti.EventListener listener) {
        AVContext context = ILiveSDK.getInstance().getAVContext();
        return context == null ? null : context.enterRoom(roomId, listener);
    }

    public void quit() {
        AVContext context = ILiveSDK.getInstance().getAVContext();
        if (context != null) {
            context.getVideoCtrl().enableCamera(context.getVideoCtrl().getCameraId(), false, null);
            context.exitRoom();
        }
    }
}
