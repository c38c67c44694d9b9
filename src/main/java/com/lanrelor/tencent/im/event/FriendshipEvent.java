/*
 * A single eagerly made Observable for friendship events, which screens subscribe to.
 */
package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * Friendship通知事件，上层界面可以订阅此事件
 */
public class FriendshipEvent extends Observable {

    private static final FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    /**
     * 登录后重新开始订阅
     */
    public void init() {
        // Drops every observer, so subscribers must register again after init.
        deleteObservers();
    }
}
