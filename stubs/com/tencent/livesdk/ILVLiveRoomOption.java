package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

/** Stand-in for the iLive room options: kept as given, read by ILVLiveManager. */
public class ILVLiveRoomOption {
    /**
     * ILVLiveManager reads only autoRender, cameraId, autoCamera and the member listener; the
     * other options change nothing there, though iLive applies them when entering a room.
     */
    final String hostId;
    String controlRole;
    boolean autoFocus;
    boolean imsupport = true;
    boolean autoRender = true;
    long authBits;
    int cameraId;
    int videoRecvMode;
    boolean autoCamera = true;
    boolean autoMic = true;
    ILiveMemStatusLisenter memStatusLisenter;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVLiveRoomOption controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean on) {
        autoFocus = on;
        return this;
    }

    public ILVLiveRoomOption imsupport(boolean on) {
        imsupport = on;
        return this;
    }

    public ILVLiveRoomOption autoRender(boolean on) {
        autoRender = on;
        return this;
    }

    public ILVLiveRoomOption authBits(long bits) {
        authBits = bits;
        return this;
    }

    public ILVLiveRoomOption cameraId(int id) {
        cameraId = id;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int mode) {
        videoRecvMode = mode;
        return this;
    }

    public ILVLiveRoomOption autoCamera(boolean on) {
        autoCamera = on;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean on) {
        autoMic = on;
        return this;
    }

    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memStatusLisenter = listener;
        return this;
    }
}
