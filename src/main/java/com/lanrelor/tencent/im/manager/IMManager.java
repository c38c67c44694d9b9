/*
 * Drives one chat from setup to screen: setData stores both participants, the room and the
 * signature, writes the app id and account type into shared ManagerConstant statics, and init
 * starts the IM SDK and copies the values into the UserInfo singleton. startChatAction shows a
 * loading dialog and logs in from UserInfo. On login success the callback sets up push, messages
 * and nickname, then looks up the roomId group, checks membership, joins or creates it, and opens
 * ChatActivity. getInstance builds a new object on every call, so the dialog and the isRunning
 * guard belong to that instance only.
 */
package com.lanrelor.tencent.im.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMOfflinePushToken;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.widget.DialogHelper;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.business.InitBusiness;
import com.lanrelor.tencent.im.business.LoginBusiness;
import com.lanrelor.tencent.im.event.FriendshipEvent;
import com.lanrelor.tencent.im.event.GroupEvent;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.event.RefreshEvent;
import com.lanrelor.tencent.im.model.DoctorExtModel;
import com.lanrelor.tencent.im.model.UserInfo;
import com.lanrelor.tencent.im.utils.PushUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class IMManager {

    private static final String TAG = "IMManager";
    /**
     * Request code for startActivityForResult, so the calling Activity can recognise the chat
     * result in onActivityResult.
     */
    private static final int FLAG_FROM_IM = 1001;

    private String userId;
    private String userName;

    private String otherId;
    private String otherName;

    private String roomId;

    private String userSign;

    private DoctorExtModel extDoctorModel;

    private Context context;
    Dialog loadDialog;
    /**
     * True from showDialog until dissDialog; startChatAction skips login while it is set, so a
     * second call during login does nothing.
     */
    boolean isRunning;
    /**
     * Shared login callback: failure only hides the dialog and clears isRunning, while success
     * runs the post-login steps that end in searchGroup.
     */
    TIMCallBack callBack = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
            //错误码code和错误描述desc，可用于定位请求失败原因
            if (ManagerConstant.DEBUG) {
                Log.i(TAG, "login error = " + code + ",reason = " + desc);
            }
            dissDialog();
        }

        @Override
        public void onSuccess() {
            if (ManagerConstant.DEBUG) {
                Log.i(TAG, "login succeed");
            }
            //初始化厂商推送token
            PushUtil.getInstance();
            // Push token, message listener and nickname are set up before the group lookup; token
            // and nickname results are only logged and never hold up the chat flow.
            uploadPushToken();
            //初始化消息监听
            MessageEvent.getInstance();
            //登录成功后设置昵称（异步操作，不影响后续流程）
            setNickName();
            //登录成功后，去查询群是否存在
            searchGroup();
        }
    };

    private IMManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化厂商推送token
     */
    private void uploadPushToken() {
        // Push is configured only when both vendor values are set: a null app id or a zero
        // register id returns before offline push is even enabled.
        if (ManagerConstant.MIPUSH_APPID == null) {
            return;
        }
        if (ManagerConstant.MIPUSH_REGISTER_ID == 0) {
            return;
        }
        TIMOfflinePushSettings timOfflinePushSettings = new TIMOfflinePushSettings();
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, "current offline settings = " + timOfflinePushSettings.isEnabled());
        }
        timOfflinePushSettings.setEnabled(true);
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, "after offline settings = " + timOfflinePushSettings.isEnabled());
        }
        TIMManager.getInstance().configOfflinePushSettings(timOfflinePushSettings);
        TIMOfflinePushToken param = new TIMOfflinePushToken() ;
        // Lower-casing with Locale.ENGLISH keeps the manufacturer match independent of the device
        // language; only manufacturers whose name contains xiaomi get a token registered, while
        // others keep offline push enabled without one.
        String vendor = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH) ;
        if (vendor.contains("xiaomi")) {
            if (vendor.contains("xiaomi")) {
                param.setToken(ManagerConstant.MIPUSH_APPID) ;
                param.setBussid(ManagerConstant.MIPUSH_REGISTER_ID) ;
            }
            TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack(){
                @Override
                public void onError(int i, String s) {
                    if(ManagerConstant.DEBUG) Log.v(TAG, "setOfflinePushToken error code = " + i + ",reason = " + s);
                }

                @Override
                public void onSuccess() {
                    if(ManagerConstant.DEBUG) Log.v(TAG, "setOfflinePushToken succ");
                }
            });
        }
    }

    /**
     * Sends userName as the account nickname asynchronously; failure is only logged, so the chat
     * flow continues either way.
     */
    private void setNickName() {
    	TIMFriendshipManager.getInstance().setNickName(userName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) {
                    Log.e(TAG,"setNickName failed: "+ code + " desc = " + desc);
                }
            }

            @Override
            public void onSuccess() {
                if (ManagerConstant.DEBUG) {
                    Log.e(TAG, "setNickName succ");
                }
            }
        });               
    } 
    
    /**
     * Returns a fresh IMManager each time, so callers must keep the returned object to chain
     * setData and startChatAction on the same instance.
     */
    public static IMManager getInstance(Context context) {
        return new IMManager(context);
    }

    /**
     * Maps keys v1 to v6 onto user id, user name, other id, other name, room id and signature;
     * optString turns a missing key into an empty string, never null. v7 and v8 go through
     * Integer.valueOf, so a missing or non-numeric value throws NumberFormatException before init
     * runs.
     */
    public IMManager setData(JSONObject jsonObject) {
        this.userId = jsonObject.optString("v1");
        this.userName = jsonObject.optString("v2");
        this.otherId = jsonObject.optString("v3");
        this.otherName = jsonObject.optString("v4");
        this.roomId = jsonObject.optString("v5");
        this.userSign = jsonObject.optString("v6");
        ManagerConstant.SDK_APPID = Integer.valueOf(jsonObject.optString("v7"));
        ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(jsonObject.optString("v8"));

        // v11 and doctorMsg are optional; without doctorMsg extDoctorModel stays null and only the
        // two participants are added when a group is created.
        if(jsonObject.has("v11")) {
            ManagerConstant.UNIONID = Integer.valueOf(jsonObject.optString("v11"));
        }
        if(jsonObject.has("doctorMsg")) {
            this.extDoctorModel = new DoctorExtModel(jsonObject);
        }
        init();
        return this;
    }

    /**
     * Same as the JSON form but from plain arguments; it leaves UNIONID and extDoctorModel
     * untouched, and a null or non-numeric appId or appType throws NumberFormatException.
     */
    public IMManager setData(String userId, String userName, String otherId, String otherName, String roomId,
                             String userSign, String appId, String appType) {
        this.userId = userId;
        this.userName = userName;
        this.otherId = otherId;
        this.otherName = otherName;
        this.roomId = roomId;
        this.userSign = userSign;
        ManagerConstant.SDK_APPID = Integer.valueOf(appId);
        ManagerConstant.ACCOUNT_TYPE = Integer.valueOf(appType);
        init();
        return this;
    }

    /**
     * Must run before startChatAction, which reads the id and signature from UserInfo rather than
     * from this object's fields.
     */
    private void init() {
        if (ManagerConstant.DEBUG) {
            Log.d(TAG, ":" + this.userId);
        }
        //初始化imsdk
        InitBusiness.start(context.getApplicationContext(), TIMLogLevel.DEBUG.ordinal());
        //初始化刷新监听
        RefreshEvent.getInstance();
        // UserInfo is a process-wide singleton, so the latest init overwrites values set by any
        // earlier IMManager.
        UserInfo.getInstance().setPatient(ManagerConstant.IS_PATIENT);
        UserInfo.getInstance().setId(userId);
        UserInfo.getInstance().setUserName(userName);
        UserInfo.getInstance().setOtherName(otherName);
        UserInfo.getInstance().setOtherId(otherId);
        UserInfo.getInstance().setUserSig(userSign);
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
    }

    /**
     * imsdk登录
     */
    public synchronized void startChatAction() {
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, "startChatAction------>");
        }
        // SDK_APPID and ACCOUNT_TYPE are statics, so values set by an earlier instance also
        // satisfy this check; calling before any setData leaves userId null and throws here.
        if (paramSetError()) {
            throw new IllegalArgumentException("sdk appId or appType not set exception !");
        }
        // Only one login per instance runs at a time; the flag is cleared when login fails, when
        // group creation fails and just before the chat screen opens.
        if (!isRunning) {
            showDialog();
            LoginBusiness.loginIm(UserInfo.getInstance().getId(), UserInfo.getInstance().getUserSig(), callBack);
        }
    }

    private boolean paramSetError() {
        // Zero means the app id or account type was never assigned. Through the JSON setData,
        // userId is an empty string rather than null when v1 is absent, so it passes this test.
        return ManagerConstant.SDK_APPID == 0 || ManagerConstant.ACCOUNT_TYPE == 0
                || userId == null;
    }

    private void goToChatActivity() {
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, "goToChatActivity------>");
        }
        dissDialog();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("type", TIMConversationType.Group);
        intent.putExtra("identify", roomId);
        intent.putExtra("groupName", otherName);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("otherName", otherName);
        intent.putExtra("extDoctorModel", extDoctorModel);
        // CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already in the task, clearing anything
        // above it, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An Activity context launches for a result under FLAG_FROM_IM; any other context starts
        // the activity without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, FLAG_FROM_IM);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 显示loading框
     */
    private void showDialog() {
        loadDialog = DialogHelper.loadingDialog(context);
        loadDialog.show();
        isRunning = true;
    }

    /**
     * 隐藏loading框
     */
    private void dissDialog() {
        // Works when no dialog was ever shown or it is already hidden; isRunning is cleared in
        // every case.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        isRunning = false;
    }

    /**
     * 查询服务群，查询失败时创建群
     */
    private void searchGroup() {
        List<String> ids = new ArrayList<String>();
        ids.add(roomId);
        TIMGroupManager.getInstance().getGroupPublicInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) {
                    Log.d(TAG, "search getGroupPublicInfo:" + roomId + ":" + code + ":" + desc);
                }
                // Any lookup error is treated as a missing group and leads to createGroup.
                createGroup();
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groups) {
                // Any count other than one only logs, and the flow ends with the loading dialog
                // still shown and isRunning still true.
                if (groups.size() != 1) {
                    if (ManagerConstant.DEBUG) {
                        Log.e(TAG, "search getGroupPublicInfo error:" + groups.size());
                    }
                } else {
                    TIMGroupDetailInfo detailInfo = groups.get(0);
                    if (ManagerConstant.DEBUG) {
                        Log.d(TAG, "search getGroupPublicInfo scucc:" + roomId + ":"
                                + detailInfo.getGroupOwner() + ":" + detailInfo.getGroupIntroduction());
                    }
                    searchMemberInGroup();
                }
            }
        });
    }

    private void searchMemberInGroup() {
        TIMGroupManager.getInstance().getGroupMembers(roomId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String s) {
                if (ManagerConstant.DEBUG) {
                    Log.d(TAG, "searchMemberInGroup error = " + code + ", reason = " + s);
                }
                // If the member list cannot be read, the current user asks to join and the chat
                // opens whatever the answer.
                applyJoinGroup(userId, "user apply add chatgroup");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                if (ManagerConstant.DEBUG) {
                    Log.d(TAG, "searchMemberInGroup success");
                }
                boolean isUserExist = false;
                boolean isOtherExist = false;
                // Both ids are compared against every member; userId and otherId must be non-null
                // for equals to work.
                for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                    if (ManagerConstant.DEBUG) {
                        Log.v(TAG, "searchMemberInGroup-->" + timGroupMemberInfos.get(i).getUser());
                    }
                    if (userId.equals(timGroupMemberInfos.get(i).getUser())) {
                        isUserExist = true;
                    }
                    if (otherId.equals(timGroupMemberInfos.get(i).getUser())) {
                        isOtherExist = true;
                    }
                }
                // Example: members A and B with userId A and otherId C set isUserExist true and
                // isOtherExist false, so the join branch runs with the other-apply reason. Both
                // present opens the chat directly, and the user being absent takes precedence over
                // the other being absent.
                if (isUserExist && isOtherExist) {
                    goToChatActivity();
                } else if (!isUserExist) {
                    applyJoinGroup(userId, "user apply add chatgroup");
                } else if (!isOtherExist) {
                    applyJoinGroup(otherId, "other apply add chatgroup");
                } else {
                    createGroup();
                }
            }
        });
    }

    /**
     * The join outcome does not matter: success and error both open ChatActivity, so a refused
     * join still lands in the chat screen.
     */
    private void applyJoinGroup(String userId, String reason) {
        TIMGroupManager.getInstance().applyJoinGroup(roomId, reason, new TIMCallBack() {
            @Override
            public void onError(int code, String s) {
                if (ManagerConstant.DEBUG) {
                    Log.v(TAG, "applyJoinGroup fail,code = " + code + " reasion = " + s);
                }
                goToChatActivity();
            }

            @Override
            public void onSuccess() {
                if (ManagerConstant.DEBUG) {
                    Log.v(TAG, "applyJoinGroup success");
                }
                goToChatActivity();
            }
        });
    }

    /**
     * Chat opens only when creation succeeds; a failure hides the loading dialog.
     */
    private void createGroup() {
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        createChatGroup(param);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                if (ManagerConstant.DEBUG) {
                    Log.d(TAG, "create group failed. code: " + code + " errmsg: " + desc);
                }
                dissDialog();
            }

            @Override
            public void onSuccess(String s) {
                if (ManagerConstant.DEBUG) {
                    Log.d(TAG, "create group succ, groupId:" + s);
                }
                goToChatActivity();
            }
        });
    }

    /**
     * Configures a ChatRoom whose id and name are both roomId, so the next searchGroup for this
     * room finds it, and anyone may join without approval. Members are the user, the other party
     * and each id in extDoctorModel.memberList, all with the Normal role; a memberList of two ids
     * gives four members, and ids are not checked for duplicates.
     */
    private void createChatGroup(TIMGroupManager.CreateGroupParam param) {
        // 设置创建群类型为聊天室，并加入双方及其他成员
        param.setGroupType("ChatRoom");
        param.setGroupName(roomId);
        param.setGroupId(roomId);
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        param.setIntroduction("internet hospital group");
        List<TIMGroupMemberInfo> infos = new ArrayList<>();
        TIMGroupMemberInfo member = new TIMGroupMemberInfo();
        member.setUser(userId);
        member.setRoleType(TIMGroupMemberRoleType.Normal);
        TIMGroupMemberInfo member2 = new TIMGroupMemberInfo();
        member2.setUser(otherId);
        member2.setRoleType(TIMGroupMemberRoleType.Normal);
        infos.add(member);
        infos.add(member2);
        if(extDoctorModel != null && extDoctorModel.memberList != null && !extDoctorModel.memberList.isEmpty()) {
          TIMGroupMemberInfo memberOther;
            for (int i = 0; i < extDoctorModel.memberList.size(); i++) {
                memberOther = new TIMGroupMemberInfo();
                memberOther.setUser(extDoctorModel.memberList.get(i));
                memberOther.setRoleType(TIMGroupMemberRoleType.Normal);
                infos.add(memberOther);
        }
        }
        param.setMembers(infos);
    }

}
