/*
 * A single eagerly made Observable for refresh notifications, with no methods of its own.
 */
package com.lanrelor.tencent.im.event;

import java.util.Observable;

/**
 * Refresh通知事件，上层界面可以订阅此事件
 */
public class RefreshEvent extends Observable {

    private static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return instance;
    }
}
