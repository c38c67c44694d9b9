/*
 * Turns chat messages into one system notification. A single eagerly created instance registers
 * itself with MessageEvent, so every message that event publishes reaches update. From there
 * PushOnlineNotify filters the message and wraps it through MessageFactory. It looks up the
 * sender's nickname and calls notify. PushOfflineNotify feeds offline-push content into the same
 * notify without a tap intent. The nickname lookup and notify share the senderNickName field.
 * notify reads it right after the lookup is started, so it shows whatever value the field holds at
 * that moment.
 */
package com.lanrelor.tencent.im.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMMessage;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.ChatActivity;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {

	public static final String TAG = "PushUtil";

	/**
	 * Every notification uses this one id, so each new one replaces the last, and reset cancels it
	 * by the same id.
	 */
	private final int pushId = 1;// 消息推送id

	private static int pushNum = 0;

	/**
	 * Created when the class loads. The constructor's registration with MessageEvent therefore
	 * happens on the first use of PushUtil.
	 */
	private static PushUtil instance = new PushUtil();

	private PushUtil() {
		MessageEvent.getInstance().addObserver(this);
	}

	public static PushUtil getInstance() {
		return instance;
	}

    /**
     * 收到新消息处理
     *
     * @param msg 新消息
     */
    private void PushOnlineNotify(TIMMessage msg) {
		// Returns without notifying for a null message, for conversations that are neither Group
		// nor C2C, for the user's own messages, and while ChatActivity reports it is running.
		if (msg == null
				|| !(msg.getConversation().getType() == TIMConversationType.Group || msg
						.getConversation().getType() == TIMConversationType.C2C)
				|| msg.isSelf() || ChatActivity.isCurrentRunning) {
			return;
		}

        // Null here means the message type is not supported, and such messages produce no
        // notification.
        Message message = MessageFactory.getMessage(msg);
		// 忽略不支持的消息
		if (message != null) {
			// 获取聊天id
			String identify = msg.getConversation().getPeer();
			// 获取发送者id/昵称
			String senderStr = message.getSender();
			getSenderNickName(senderStr);
			// 获取消息的digest
			String contentStr = message.getSummary();
			// The online path passes the conversation type so the tap intent can reopen that chat.
			notify(false, msg.getConversation().getType(), identify, senderStr, senderNickName, contentStr);

		}
	}

	/**
	 * Shared by both push paths and the profile callback. It always holds either the last sender
	 * id passed to getSenderNickName or a nickname the callback wrote later.
	 */
	String senderNickName;

	// 离线推送通知
	public void PushOfflineNotify(TIMOfflinePushNotification notification) {
		// 忽略不支持的消息
		if (notification.getContent() == null
				|| "".equals(notification.getContent()))
			return;
		// Only reached when the offline content is neither null nor empty; otherwise the method
		// returned above.
		Log.v(TAG, "PushOfflineNotify : " + notification.getContent());
		// 获取聊天id
		String identify = notification.getConversationId();
		// 获取用户id
		String senderStr = notification.getSenderIdentifier();
		// 根据用户id获取用户昵称
		getSenderNickName(notification.getSenderIdentifier());

		// 获取消息的digest
		String contentStr = notification.getContent();
		Log.v(TAG, "PushOfflineNotify : " + identify + " , " + senderStr + " , "
				+ senderNickName + contentStr);
		// Offline pushes pass isOffline true and a null type, so the notification gets no content
		// intent and a tap only clears it.
		notify(true, null, identify, senderStr, senderNickName, contentStr);
	}

    private void notify(boolean isOffline, TIMConversationType type, String identify, String sender, String otherName, String content) {
        NotificationManager mNotificationManager = (NotificationManager) IMContextControl.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(IMContextControl.getContext());

        PendingIntent intent = null;
        // Online notifications open ChatActivity with the type, peer id and display name.
        // CLEAR_TOP plus SINGLE_TOP reuses an existing chat screen instead of stacking a new one.
        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an earlier pending
        // intent, so a tap opens the latest peer.
        if (!isOffline) {
            Intent notificationIntent = new Intent(IMContextControl.getContext(), ChatActivity.class);
            notificationIntent.putExtra("type", type);
            notificationIntent.putExtra("identify", identify);
            notificationIntent.putExtra("otherName", otherName);
            notificationIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent = PendingIntent.getActivity(IMContextControl.getContext(),
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The title is a fixed string resource. The sender appears only in the ticker, e.g.
        // "alice:hi".
        String title = IMContextControl.getContext().getString(R.string.im_chat_room_default_title);

        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setTicker(sender + ":" + content)
                .setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)  /*默认灯光 声音 震动*/
                .setSmallIcon(R.mipmap.ic_launcher);
        if (intent != null) {
            mBuilder.setContentIntent(intent);
        }

			// 点击后自动清除通知
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(pushId, notification);

		}

	/**
	 * Sets the field to the sender id first, so there is a fallback. A successful profile lookup
	 * then replaces it with the first profile's nickname, but only if that nickname is non-empty;
	 * on error the id stays.
	 */
	private void getSenderNickName(String sender) {
		senderNickName = sender;
		List<String> ids = new ArrayList<String>();
		ids.add(sender);
		TIMFriendshipManager.getInstance().getUsersProfile(ids,
				new TIMValueCallBack<List<TIMUserProfile>>() {
					@Override
					public void onError(int code, String desc) {
						Log.e(TAG, "getUsersProfile failed: " + code + " desc");
					}

					@Override
					public void onSuccess(List<TIMUserProfile> result) {
						Log.e(TAG, "getUsersProfile succ");
						if (result != null && !result.isEmpty()) {
							String nickName = result.get(0).getNickName();
							if (nickName != null && !"".equals(nickName)) {
								senderNickName = nickName;
							}
						}
					}
				});
	}

	public static void resetPushNum() {
		pushNum = 0;
	}

	/**
	 * Removes the shared notification; this is the only cancel in this class.
	 */
	public void reset() {
		NotificationManager mn = (NotificationManager) IMContextControl
				.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mn.cancel(pushId);// 去掉消息推送
	}

	@Override
	public void update(Observable observable, Object data) {

		// Only MessageEvent updates are handled. The payload is cast to TIMMessage, so any other
		// non-null payload type would throw ClassCastException.
		if (observable instanceof MessageEvent) {
			TIMMessage msg = (TIMMessage) data;
			if (msg != null) {
				PushOnlineNotify(msg);
			}

		}
	}

}
