/*
 * A single eagerly made Observable for group events, which screens subscribe to.
 */
package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * Group通知事件，上层界面可以订阅此事件
 */
public class GroupEvent extends Observable {

    private static final GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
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
