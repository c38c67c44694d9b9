/*
 * Turns login parameters, from JSON or plain arguments, into user state, logs the user in, and on
 * success may open the live video screen. A caller builds a fresh object with getInstance and
 * fills it with setData or setLoginData, which also overwrite the global app id and account type
 * in Constants. It then calls startVideoAction or startLoginAction. startAction copies the fields
 * into MySelfInfo, caches them, shows a loading dialog and starts the IM login. loginSucc and
 * loginFail, the LoginView callbacks this object passes to LoginHelper, close the dialog, and
 * loginSucc launches LiveActivity only on the video path.
 */
package com.tencent.qcloud.suixinbo.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.tencent.widget.DialogHelper;

import org.json.JSONObject;

public class ActionManager implements LoginView {

    private static final String TAG = "ActionManager";

    String userId;
    String userName;
    String doctorId;
    String doctorName;
    int roomId;
    String userSign;
    private static final int TIME_DELAY = 1000;

    /**
     * Set while a login is pending and cleared by closeDialog, so repeated startAction calls on
     * the same object are ignored until a login callback arrives.
     */
    boolean isRunning = false;
    /**
     * Set by the public entry point: true means log in only, and false means open the live screen
     * after login.
     */
    boolean isLoginAction = false;

    Context context;

    LoginHelper mLoginHeloper;

    Dialog loadDialog;

    private ActionManager(Context context) {
        this.context = context;
        mLoginHeloper = new LoginHelper(this.context, this);
    }

    /**
     * Despite the name, each call returns a new object, so isRunning guards only repeated calls on
     * that same object.
     */
    public static ActionManager getInstance(Context context) {
        return new ActionManager(context);
    }

    public ActionManager setData(JSONObject obj) {
        // Fields come from the short keys v1 to v6, and optString yields the empty string for any
        // missing key.
        this.userId = obj.optString("v1");// userId
        this.userName = obj.optString("v2");// userName
        this.doctorId = obj.optString("v3");//doctorId
        this.doctorName = obj.optString("v4");//doctorName
        this.roomId = obj.optInt("v5");
        this.userSign = obj.optString("v6");
        // Writes the global app id and account type shared by every caller; a missing or
        // non-numeric v7 or v8 makes Integer.valueOf throw NumberFormatException, because
        // optString returns the empty string for a missing key.
        Constants.SDK_APPID = Integer.valueOf(obj.optString("v7"));
        Constants.ACCOUNT_TYPE = Integer.valueOf(obj.optString("v8"));
        return this;
    }

    public ActionManager setLoginData(JSONObject obj) {
        // Login-only input: the identifier fills both the id and the display name, and the doctor
        // fields and room number are cleared to empty and 0.
        this.userId = obj.optString("identifier");// userId
        this.userName = obj.optString("identifier");// userName
        this.doctorId = "";//doctorId
        this.doctorName = "";//doctorName
        this.roomId = 0;
        this.userSign = obj.optString("sig");
        Constants.SDK_APPID = Integer.valueOf(obj.optString("appid"));
        Constants.ACCOUNT_TYPE = Integer.valueOf(obj.optString("type"));
        return this;
    }

    public ActionManager setData(String userId, String userName, String doctorId, String doctorName, int roomId, String userSign, String appId, String appType) {
        this.userId = userId;// userId
        this.userName = userName;// userName
        this.doctorId = doctorId;//doctorId
        this.doctorName = doctorName;//doctorName
        this.roomId = roomId;
        this.userSign = userSign;
        // A null or non-numeric appId or appType makes Integer.valueOf throw NumberFormatException
        // before either global is changed for that value.
        Constants.SDK_APPID = Integer.valueOf(appId);
        Constants.ACCOUNT_TYPE = Integer.valueOf(appType);
        return this;
    }

    @Override
    public void loginSucc() {
        closeDialog();
        // Only the video path continues; the toast below appears at once while the activity starts
        // 1000 ms later, on a Handler bound to the looper of the thread running this callback.
        if (!isLoginAction) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, LiveActivity.class);
                    // Status 1 is both sent to the activity and stored in MySelfInfo, and the room
                    // number shown is the one startAction saved from roomId.
                    intent.putExtra("id_status", 1);
                    MySelfInfo.getInstance().setIdStatus(1);
                    MySelfInfo.getInstance().setJoinRoomWay(true);
                    CurLiveInfo.setTitle(context.getString(R.string.interhos_live_av_activity));
                    CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                    CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                    CurLiveInfo.setHostAvator("123");
                    CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                    context.startActivity(intent);
                }
            }, TIME_DELAY);
            Toast.makeText(context, context.getString(R.string.interhos_live_enter), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginFail() {
        closeDialog();
    }

    private void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Resetting here, on both success and failure, is what allows another startAction on this
        // object.
        isRunning = false;
    }

    public ActionManager setRecordClassId(int recordClassId) {
        MySelfInfo.getInstance().setRecordClassId(recordClassId);
        return this;
    }

    /**
     * 登录后启动视频通话页面
     */
    public void startVideoAction() {
        isLoginAction = false;
        startAction();
    }

    /**
     * 仅登录，不打开页面
     */
    public void startLoginAction() {
        isLoginAction = true;
        startAction();
    }

    /**
     * Synchronized so two threads cannot both pass the isRunning check on the same object.
     */
    public synchronized void startAction() {

        if (!isRunning) {
            // Checked before the dialog shows, so bad settings throw without leaving a dialog open
            // or isRunning set.
            if (paramSetError())
                throw new IllegalArgumentException("sdk appId or appType not set exception !");
            // A null or empty signature returns silently: no dialog, no login, and isRunning stays
            // false.
            if (userSign == null || "".equals(userSign)) {
                return;
            }
            isRunning = true;
            loadDialog = DialogHelper.loadingDialog(context, R.string.interhos_live_dialog_loading);
            loadDialog.show();
            MySelfInfo.getInstance().setMyRoomNum(roomId);
            MySelfInfo.getInstance().setId(userId);
            MySelfInfo.getInstance().setNickName(userName);
            MySelfInfo.getInstance().setOtherId(doctorId);
            MySelfInfo.getInstance().setOtherName(doctorName);
            MySelfInfo.getInstance().setUserSig(userSign);
            MySelfInfo.getInstance().setAppId(Constants.SDK_APPID);
            MySelfInfo.getInstance().setAppType(Constants.ACCOUNT_TYPE);
            // Cached before login starts, so the stored values exist even if the login later
            // fails.
            MySelfInfo.getInstance().writeToCache(context.getApplicationContext());
            mLoginHeloper.imLogin(userId, userSign);
        }
    }

    private boolean paramSetError() {
        // The JSON setters fill userId through optString, so a null here comes from the argument
        // form of setData or from no setter being called.
        if (Constants.SDK_APPID == 0 || Constants.ACCOUNT_TYPE == 0 || userId == null)
            return true;
        else
            return false;
    }
}
