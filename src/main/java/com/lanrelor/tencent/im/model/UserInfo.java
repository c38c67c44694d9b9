/*
 * Process-wide holder for the signed-in user's id, signature and name, the current chat partner's
 * id and name, and a patient flag. Every field starts null or false and changes only through its
 * setter, with no locking.
 */
package com.lanrelor.tencent.im.model;

public class UserInfo {

    /**
     * 用户id
     */
    private String id;

    /**
     * 用户userSig
     */
    private String userSig;

    /**
     * 用户姓名
     */
    private String userName;

    /**
     * 对话id
     */
    private String otherId;

    /**
     * 对话姓名
     */
    private String otherName;

    private boolean isPatient;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this object.
     */
    private static UserInfo ourInstance = new UserInfo();

    public static UserInfo getInstance() {
        return ourInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String id) {
        this.otherId = id;
    }

    public String getOtherName() { return otherName; }

    public void setOtherName(String name) {
        this.otherName = name;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public boolean isPatient() {
        return isPatient;
    }

    public void setPatient(boolean patient) {
        isPatient = patient;
    }
}
