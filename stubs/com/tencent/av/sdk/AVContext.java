package com.tencent.av.sdk;

/**
 * Stand-in for the AV SDK context of one signed-in user: holds the audio and video controls and
 * the room the user is in (rooms are the in-process ones of {@link AVRoomMulti}).
 */
public class AVContext {
    private final String identifier;
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl(this);
    private AVRoomMulti room;

    public AVContext(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVRoomMulti enterRoom(int roomId, AVRoomMulti.EventListener listener) {
        exitRoom();
        room = AVRoomMulti.enter(roomId, identifier, listener);
        if (videoCtrl.isCameraOn()) room.setCamera(identifier, true);
        return room;
    }

    public void exitRoom() {
        if (room != null) {
            room.exit(identifier);
            room = null;
        }
    }
}
