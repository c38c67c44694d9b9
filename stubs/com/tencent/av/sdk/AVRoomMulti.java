package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AV SDK's multi-user room. The media server is replaced by rooms kept in this
 * process, keyed by room number: members enter and leave and turn their cameras on and off, and
 * every change is reported to all members (the member itself included) on the main looper, while
 * they are in the room.
 */
public class AVRoomMulti {
    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;

    public interface EventListener {
        void onEndpointsUpdateInfo(int eventid, String[] updateList);
    }

    private static final Map<Integer, AVRoomMulti> rooms = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private final int roomId;
    private final Map<String, EventListener> members = new LinkedHashMap<>();
    private final Set<String> cameras = new LinkedHashSet<>();

    private AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    /** The room with this number while anyone is in it, else null. */
    public static synchronized AVRoomMulti getRoom(int roomId) {
        return rooms.get(roomId);
    }

    /** Enters (creating the room if empty); the newcomer first hears who is already there. */
    public static synchronized AVRoomMulti enter(int roomId, String id, EventListener listener) {
        AVRoomMulti room = rooms.get(roomId);
        if (room == null) {
            room = new AVRoomMulti(roomId);
            rooms.put(roomId, room);
        }
        List<String> present = new ArrayList<>(room.members.keySet());
        present.remove(id);
        room.members.put(id, listener);
        if (!present.isEmpty()) {
            room.post(listener, EVENT_ID_ENDPOINT_ENTER, present.toArray(new String[0]));
            List<String> withCamera = new ArrayList<>(room.cameras);
            withCamera.remove(id);
            if (!withCamera.isEmpty()) {
                room.post(listener, EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO, withCamera.toArray(new String[0]));
            }
        }
        room.notifyAll(EVENT_ID_ENDPOINT_ENTER, id);
        return room;
    }

    public synchronized void exit(String id) {
        if (!members.containsKey(id)) return;
        if (cameras.remove(id)) notifyAll(EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO, id);
        notifyAll(EVENT_ID_ENDPOINT_EXIT, id);
        members.remove(id);
        if (members.isEmpty()) {
            synchronized (AVRoomMulti.class) {
                rooms.remove(roomId);
            }
        }
    }

    public synchronized void setCamera(String id, boolean on) {
        if (!members.containsKey(id)) return;
        boolean changed = on ? cameras.add(id) : cameras.remove(id);
        if (changed) {
            notifyAll(on ? EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO : EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO, id);
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public synchronized int getEndpointCount() {
        return members.size();
    }

    public synchronized String getQualityTips() {
        return "room " + roomId + ", endpoints " + members.size() + ", cameras " + cameras.size() + "\n";
    }

    private void notifyAll(int event, String id) {
        for (EventListener l : new ArrayList<>(members.values())) {
            post(l, event, new String[]{id});
        }
    }

    /** Delivered only while the listener's member is still in the room. */
    private void post(final EventListener l, final int event, final String[] ids) {
        if (l == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AVRoomMulti.this) {
                    if (!members.containsValue(l)) return;
                }
                l.onEndpointsUpdateInfo(event, ids);
            }
        });
    }
}
