/*
 * Drives one chat screen for a single conversation chosen by type and peer id: it loads pages of
 * messages, sends messages and relays live messages to the ChatView. start registers with the
 * MessageEvent observable and asks for the first page, and stop unregisters, so the two should
 * bracket the screen's visible life. A successful send reports to the view and then publishes a
 * null event, which comes back through update as a refresh. Incoming events are filtered to this
 * conversation before they are shown and marked read.
 */
package com.lanrelor.tencent.im.presenter;

import android.support.annotation.Nullable;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.event.MessageEvent;
import com.lanrelor.tencent.im.viewpresent.ChatView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面逻辑：会话消息的读取、发送和新消息的监听
 */
public class ChatPresenter implements Observer {

    /**
     * Page size for every history request that is not skipped.
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private ChatView view;
    private TIMConversation conversation;
    /**
     * 首页已取过，之后没有锚点（顶部是服务器历史记录）时不再重复取最新一页
     */
    private boolean firstPageLoaded;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        // The SDK conversation is looked up once here and reused for sending, paging and read
        // marks.
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public void start() {
        // Registering before the first load means messages that arrive while the page is loading
        // still reach update.
        MessageEvent.getInstance().addObserver(this);
        getMessage(null);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
                //刷新界面
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
    }

    /**
     * 取锚点之前的一页消息，最新的在前；结果异步回到界面
     */
    public void getMessage(@Nullable TIMMessage message) {
        // With no anchor, only the first call asks for 20 messages; later anchorless calls ask for
        // 0. Any call with an anchor asks for 20 older messages.
        int count = message == null && firstPageLoaded ? 0 : LAST_MESSAGE_NUM;
        firstPageLoaded = true;
        // Errors are dropped, so on failure the view receives nothing.
        conversation.getMessage(count, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    public void readMessages() {
        conversation.setReadMessage();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            // The cast assumes every MessageEvent payload is a TIMMessage or null.
            TIMMessage msg = (TIMMessage) data;
            // 只处理本会话的消息，null 为刷新
            if (msg == null || (msg.getConversation().getType() == conversation.getType()
                    && conversation.getPeer().equals(msg.getConversation().getPeer()))) {
                view.showMessage(msg);
                // Each shown event, refreshes included, also marks the whole conversation as read.
                readMessages();
            }
        }
    }
}
