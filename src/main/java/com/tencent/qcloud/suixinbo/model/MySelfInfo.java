/*
 * Keeps the signed-in user's account in one process-wide instance and saves the login fields to a
 * private SharedPreferences file. writeToCache stores the id, signature, nickname, app id, app
 * type and own room number, and getCache reads the same six keys back. After a process restart,
 * getCache must run before those getters return anything but null or 0. The other party's id and
 * name, the status, the join flag and the record class id live only in memory and are never
 * written to the cache.
 */
package com.tencent.qcloud.suixinbo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自己的账号信息，登录参数保存在SharedPreferences中，后台服务据此重新登录
 */
public class MySelfInfo {
    private static final String CACHE = "suixinbo_myself";
    private static final String KEY_ID = "id";
    private static final String KEY_SIG = "sig";
    private static final String KEY_NICK = "nickname";
    private static final String KEY_APPID = "appid";
    private static final String KEY_APPTYPE = "apptype";
    private static final String KEY_ROOM = "room";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share this one object.
     */
    private static MySelfInfo instance = new MySelfInfo();

    private String id;
    private String userSig;
    private String nickName;
    private int appId;
    private int appType;
    private int myRoomNum;
    private String otherId;
    private String otherName;
    private int idStatus;
    private boolean joinRoomWay;
    /**
     * A nonzero value makes LiveActivity start server recording when it places a call; 0 means no
     * recording.
     */
    private int recordClassId;

    public static MySelfInfo getInstance() {
        return instance;
    }

    public void writeToCache(Context context) {
        // apply puts the values into the preferences' memory at once and writes the file in the
        // background, so a getCache that follows still sees the new values.
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                .putString(KEY_ID, id)
                .putString(KEY_SIG, userSig)
                .putString(KEY_NICK, nickName)
                .putInt(KEY_APPID, appId)
                .putInt(KEY_APPTYPE, appType)
                .putInt(KEY_ROOM, myRoomNum)
                .apply();
    }

    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        // Missing keys fall back to null for strings and 0 for ints and overwrite whatever this
        // instance held, so getCache on an empty cache clears an in-memory login.
        id = sp.getString(KEY_ID, null);
        userSig = sp.getString(KEY_SIG, null);
        nickName = sp.getString(KEY_NICK, null);
        appId = sp.getInt(KEY_APPID, 0);
        appType = sp.getInt(KEY_APPTYPE, 0);
        myRoomNum = sp.getInt(KEY_ROOM, 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public int getRecordClassId() {
        return recordClassId;
    }

    public void setRecordClassId(int recordClassId) {
        this.recordClassId = recordClassId;
    }
}
