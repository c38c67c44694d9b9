package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server-side recording of AV rooms. A recording can start only in a room that
 * has members and is not already recording; stopping answers the recorded file's name
 * ("<filename>.mp4"). Callbacks come on the main looper.
 */
public class TIMAvManager {
    private static final TIMAvManager instance = new TIMAvManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, RecordParam> recordings = new HashMap<>();

    public static TIMAvManager getInstance() {
        return instance;
    }

    public class RoomInfo {
        private int roomId;
        private int relationId;

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }

        public int getRoomId() {
            return roomId;
        }
    }

    public class RecordParam {
        private String filename;
        private int classId;

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }
    }

    public synchronized void requestMultiVideoRecorderStart(RoomInfo roomInfo, RecordParam param, final TIMCallBack callBack) {
        final int code;
        final String desc;
        // Only rooms entered through AVRoomMulti in this same process count here, so a room whose
        // members are on other devices reads as having no members.
        if (AVRoomMulti.getRoom(roomInfo.roomId) == null) {
            code = 10001;
            desc = "room " + roomInfo.roomId + " has no members";
        } else if (param.filename == null || param.filename.isEmpty()) {
            code = 10002;
            desc = "no file name";
        } else if (recordings.containsKey(roomInfo.roomId)) {
            code = 10003;
            desc = "room " + roomInfo.roomId + " is already recording";
        } else {
            recordings.put(roomInfo.roomId, param);
            code = 0;
            desc = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) callBack.onSuccess();
                else callBack.onError(code, desc);
            }
        });
    }

    public synchronized void requestMultiVideoRecorderStop(RoomInfo roomInfo, final TIMValueCallBack<List<String>> callBack) {
        final RecordParam param = recordings.remove(roomInfo.roomId);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (param == null) {
                    callBack.onError(10004, "room is not recording");
                } else {
                    List<String> files = new ArrayList<>();
                    files.add(param.filename + ".mp4");
                    callBack.onSuccess(files);
                }
            }
        });
    }

    public synchronized boolean isRecording(int roomId) {
        return recordings.containsKey(roomId);
    }
}
