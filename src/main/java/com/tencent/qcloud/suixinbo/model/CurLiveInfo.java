/*
 * Holds the current video room's details in static fields. Every caller in the process reads and
 * writes one shared copy, each setter overwrites it, and nothing here resets it.
 */
package com.tencent.qcloud.suixinbo.model;

/**
 * 当前视频房间信息
 */
public class CurLiveInfo {
    private static String title;
    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    /**
     * Room number that LiveActivity reads when entering a room; it stays 0 until setRoomNum is
     * called.
     */
    private static int roomNum;
    private static String xgRequestUrl;
    private static String xgRequestPhone;
    private static String xgToken;

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    /**
     * 房间的聊天室ID即房间号
     */
    public static String getChatRoomId() {
        // The chat room ID is roomNum in decimal, so room 1234 gives "1234", and before any
        // setRoomNum the result is "0".
        return String.valueOf(roomNum);
    }

    public static void setXgRequestUrl(String xgRequestUrl) {
        CurLiveInfo.xgRequestUrl = xgRequestUrl;
    }

    public static void setXgRequestPhone(String xgRequestPhone) {
        CurLiveInfo.xgRequestPhone = xgRequestPhone;
    }

    public static void setXgToken(String xgToken) {
        CurLiveInfo.xgToken = xgToken;
    }
}
