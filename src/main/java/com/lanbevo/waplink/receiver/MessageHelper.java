/*
 * Turns a received push text message into either a silently handled call event or a system
 * notification. push first calls getIntent, which parses the message's custom JSON for a numeric
 * "type". For call types it may store request details in CurLiveInfo and marks the message as
 * handled. For other types, when ManagerConstant.IS_PATIENT is set, it may point the intent at the
 * main web activity with a target URL. A handled message makes push return early; otherwise an
 * auto-cancelling notification is posted that launches the prepared intent when tapped.
 */
package com.lanbevo.waplink.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.qcloud.sdk.ManagerConstant;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    public static final int PAGE_JUMP = 22;


    public static void push(Context context, XGPushTextMessage message) {
        String title = message.getTitle();
        String content = message.getContent();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent notificationIntent = new Intent();
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
        // instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // getIntent may fill in the target and extras of notificationIntent, and its return value
        // decides whether a notification is posted at all.
        boolean isIntented = getIntent(context, notificationIntent, message);
        if (isIntented) // 已处理的消息类型不弹出通知
            return;
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by those of the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder.setContentIntent(pendingIntent);
        // The app name is the notification title; the push title is used as the body text and the
        // ticker.
        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is always 0, so each new notification replaces the previous one instead of adding
        // another.
        mNotificationManager.notify(0, notification);
    }

    public static final int LIVE_CALL_API_TYPE_NORMAL = 1;//正常消息
    public static final int LIVE_CALL_API_TYPE_CALLING = 2;//打电话
    public static final int LIVE_CALL_API_TYPE_REFUSE = 3;//拒绝
    public static final int LIVE_CALL_API_TYPE_CONNECTTING = 4;//建立链接
    public static final int LIVE_CALL_API_TYPE_HANDOVER = 5;//移交
    public static final int LIVE_CALL_API_TYPE_TIMEOUT = 6;//超时

    /**
     * Returns true when the message type needs no notification (types 2, 3 and 4); it may also set
     * the class, action and extras of notificationIntent.
     */
    public static boolean getIntent(Context context, Intent notificationIntent, XGPushTextMessage message) {
        boolean isIntented = false;
        String customContent = message.getCustomContent();
        int type = LIVE_CALL_API_TYPE_NORMAL;
        JSONObject jsonObject = null;
        // Missing or empty custom content leaves jsonObject null and type at 1, which takes the
        // default branch.
        if ((customContent != null) && (customContent.length() != 0)) {
            try {
                jsonObject = new JSONObject(customContent);
                if (jsonObject.has("type")) {
                    // type is read as a string and then parsed, so both "2" and 2 in the JSON give
                    // type 2.
                    type = Integer.valueOf(jsonObject.optString("type"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InterHosLogUtils.pushMessageLog(type + "");
        switch (type) {
            case LIVE_CALL_API_TYPE_CALLING: //打电话
                try {
                    if (jsonObject != null && jsonObject.has("url")) {
                        JSONObject callingUrlMsg = jsonObject.optJSONObject("url");
                        // Call details are stored only when "url" is an object holding "api_url";
                        // phone and token are read with optString and become "" when absent. An
                        // exception raised here is caught and printed, and the message still
                        // counts as handled.
                        if (callingUrlMsg.has("api_url")) {
                            CurLiveInfo.setXgRequestUrl(callingUrlMsg.optString("api_url"));
                            CurLiveInfo.setXgRequestPhone(callingUrlMsg.optString("phone"));
                            CurLiveInfo.setXgToken(callingUrlMsg.optString("token"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isIntented = true;
                break;
            case LIVE_CALL_API_TYPE_REFUSE://拒绝
            case LIVE_CALL_API_TYPE_CONNECTTING: //建立链接
                isIntented = true;
                break;
            case LIVE_CALL_API_TYPE_HANDOVER: //移交
                // Only when ManagerConstant.IS_PATIENT is set, the JSON parsed and "target_url"
                // present; the intent then opens the main activity with ACTION_NEW_URL and a fixed
                // "type" extra of 2, whatever the message type was.
                if (ManagerConstant.IS_PATIENT && jsonObject != null) {
                    try {
                        if (jsonObject.has("target_url")) {
                            notificationIntent.setClass(context, WapLinkMainActivity.class);
                            notificationIntent.setAction(WapLinkMainActivity.ACTION_NEW_URL);
                            notificationIntent.putExtra("type", 2);
                            notificationIntent.putExtra("new_url", jsonObject.optString("target_url"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            // A timeout is not marked handled, so push still posts a notification, but getIntent
            // sets no target or extras for it.
            case LIVE_CALL_API_TYPE_TIMEOUT: //超时
                break;
            default://未知
                if (ManagerConstant.IS_PATIENT && jsonObject!=null){
                    try {
                        if (jsonObject.has("target_url")){
                            notificationIntent.setClass(context , WapLinkMainActivity.class);
                            notificationIntent.setAction(WapLinkMainActivity.ACTION_NEW_URL);
                            // Unlike the handover branch, the parsed type is passed through
                            // unchanged, for example 1 for a normal message.
                            notificationIntent.putExtra("type", type);
                            notificationIntent.putExtra("new_url", jsonObject.optString("target_url"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
        return isIntented;
    }
}
