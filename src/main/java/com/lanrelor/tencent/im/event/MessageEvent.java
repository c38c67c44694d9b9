/*
 * Turns IM SDK message callbacks into Observable notifications. The lazily made singleton
 * registers itself as the SDK message listener. Each incoming message, or a message pushed by
 * hand, goes to every observer.
 */
package com.lanrelor.tencent.im.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件，上层界面可以订阅此事件
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    /**
     * volatile makes double-checked creation publish a fully built instance across threads.
     */
    private static volatile MessageEvent instance;

    private MessageEvent() {
        //注册消息监听器
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // setChanged is needed before each notifyObservers, which clears the flag; without it
            // only the first message of the list would reach observers.
            setChanged();
            notifyObservers(item);
        }
        return false;
    }

    /**
     * 主动通知新消息，null 表示刷新
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        // A null message reaches observers unchanged as the refresh signal.
        notifyObservers(message);
    }
}
