/*
 * Sets up the live-video and IM layer and turns incoming IM custom messages into a launch of the
 * live call screen. newInstance builds one shared instance whose constructor runs init: logging
 * and app setup, registering msgListener with TIMManager, loading cached self info, and an IM
 * login when a cached signature and id exist. New messages then pass from msgListener to
 * parseIMMessage to handleCustomMsg. For action 2049 while LiveActivity is inactive,
 * handleCustomMsg starts LiveActivity one second later, using the Context that init kept in a
 * static field.
 */
package com.tencent.qcloud.suixinbo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.InitBusinessHelper;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.utils.Constants;
import com.tencent.qcloud.suixinbo.utils.SxbLogImpl;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QavsdkControlManager {
    public static final String TAG = QavsdkControlManager.class.getSimpleName();
    private static final int TIME_DELAY = 1000;
    static QavsdkControlManager instance;
    private static Context context;

    public static final QavsdkControlManager newInstance(Context context) {
        // The class-level lock makes concurrent first calls share one instance; later calls return
        // it and ignore their context argument.
        synchronized (QavsdkControlManager.class) {
            if (instance == null) {
                instance = new QavsdkControlManager(context);
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so each direct construction runs init again, registering another
     * listener and replacing the static context.
     */
    public QavsdkControlManager(Context con) {
        init(con);
    }

    /**
     * 管理类初始化入口函数
     */
    public void init(Context app) {
        context = app;
        SxbLogImpl.init(context);
        InitBusinessHelper.initApp(context);
        TIMManager.getInstance().addMessageListener(msgListener);

        //初始化配置
        MySelfInfo.getInstance().getCache(context);
        if (ManagerConstant.DEBUG) Log.v(TAG, "MySelfInfo = " + MySelfInfo.getInstance().getUserSig() + " ; " + MySelfInfo.getInstance().getId());
        // Login is attempted only when both cached values are non-null; the app id and account
        // type are copied first because handleCustomMsg drops every message while either is 0.
        if (MySelfInfo.getInstance().getUserSig() !=null && MySelfInfo.getInstance().getId() != null) {
            Constants.SDK_APPID = Integer.valueOf(MySelfInfo.getInstance().getAppId());
            Constants.ACCOUNT_TYPE = Integer.valueOf(MySelfInfo.getInstance().getAppType());
            new LoginHelper(context).imLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        }
    }

    public static Context getContext(){
        return context;
    }

    private TIMMessageListener msgListener = new TIMMessageListener() {//消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {//收到新消息
            parseIMMessage(list);
            return false;
        }
    };

    private void parseIMMessage(List<TIMMessage> list) {
        // Messages are walked from the last index to the first, so with three messages the order
        // is 2, 1, 0, and the room number set from index 0 is the one that remains.
        for (int i = list.size() - 1; i >= 0; i--) {
            TIMMessage currMsg = list.get(i);
            for (int j = 0; j < currMsg.getElementCount(); j++) {
                if (currMsg.getElement(j) == null) continue;
                TIMElem elem = currMsg.getElement(j);
                TIMElemType type = elem.getType();
                String sendId = currMsg.getSender();
                // Each element, not just each message, reparses the conversation peer as a room
                // number; a non-numeric peer prints a stack trace and keeps the previous room
                // number.
                if (currMsg.getConversation() != null && currMsg.getConversation().getPeer() != null) {
                    String groupId = currMsg.getConversation().getPeer();
                    try {
                        MySelfInfo.getInstance().setMyRoomNum(
                                Integer.valueOf(groupId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (ManagerConstant.DEBUG) Log.v(TAG, "MySelfInfo.getInstance().setMyRoomNum = " + MySelfInfo.getInstance().getMyRoomNum());
                if (type == TIMElemType.Custom) {
                    final String id;
                    final String nickname;
                    // Without a sender profile, the sender id stands in for both the identifier
                    // and the nickname.
                    if (currMsg.getSenderProfile() != null) {
                        id = currMsg.getSenderProfile().getIdentifier();
                        nickname = currMsg.getSenderProfile().getNickName();
                    } else {
                        id = sendId;
                        nickname = sendId;
                    }
                    handleCustomMsg(elem, id, nickname);
                } else if (currMsg.getConversation() != null && currMsg.getConversation().getPeer() != null
                        && !CurLiveInfo.getChatRoomId().equals(currMsg.getConversation().getPeer())) {
                }
            }
        }
    }

    private void handleCustomMsg(TIMElem elem, String identifier, String nickname) {
        // Messages are ignored until the AV context exists and the app id and account type are
        // set.
        if (QavsdkControl.getInstance().getAVContext() == null){
            return;
        }
        if (Constants.SDK_APPID == 0 || Constants.ACCOUNT_TYPE == 0) {
            return;
        }

        try {
            // This is reached only for Custom elements, so the cast holds; payload bytes are
            // decoded as UTF-8, and malformed JSON is silently ignored by the JSONException
            // handler.
            TIMCustomElem customElem = (TIMCustomElem) elem;
            String data = new String(customElem.getData(), "UTF-8");
            //自定义的json数据
            JSONTokener jsonParser = new JSONTokener(data);
            JSONObject json = new JSONObject(jsonParser);
            // optInt yields 0 for a missing userAction, which matches no case; a non-zero room_num
            // overrides the peer-derived value, e.g. {"room_num":1234} sets room 1234.
            int action = json.optInt("userAction");
            String xgRequestUrl = json.optString("api_url");
            String xgRequestPhone = json.optString("phone");
            String xgToken = json.optString("token");
            int roomNum = json.optInt("room_num", 0);
            if (roomNum != 0) {
                MySelfInfo.getInstance().setMyRoomNum(roomNum);
            }
            Log.v(TAG, "action = " + action + " param = " + json.toString());

            // 没有在房间才处理
            if (!LiveActivity.isActive) {
                switch (action) {
                    case 2049:
                        // new Handler() binds to the current thread's Looper, so this must run on
                        // a thread that has one; the runnable reads the room number when it fires
                        // 1000 ms later, so a message arriving in between can change it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, LiveActivity.class);
                                // NEW_TASK is needed because the stored context may not be an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id_status", 1);
                                intent.putExtra("extra_data_call_flag", 1);
                                MySelfInfo.getInstance().setOtherId(identifier);
                                MySelfInfo.getInstance().setOtherName(nickname);
                                MySelfInfo.getInstance().setIdStatus(1);
                                MySelfInfo.getInstance().setJoinRoomWay(true);
                                CurLiveInfo.setTitle(context.getString(R.string.interhos_live_av_activity));
                                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                                CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickName());
                                CurLiveInfo.setHostAvator("123");
                                CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
                                CurLiveInfo.setXgRequestUrl(xgRequestUrl);
                                CurLiveInfo.setXgRequestPhone(xgRequestPhone);
                                CurLiveInfo.setXgToken(xgToken);
                                context.startActivity(intent);
                            }
                        }, TIME_DELAY);
                        break;
                    default:
                        //do nothing
                        break;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }
    }

}
