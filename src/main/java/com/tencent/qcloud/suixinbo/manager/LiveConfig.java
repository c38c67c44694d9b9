/*
 * Keeps one process-wide LiveActionListener in an eagerly created singleton, for start, end and
 * ongoing live events, each given a context and room id.
 */
package com.tencent.qcloud.suixinbo.manager;

import android.content.Context;

/**
 * 直播事件监听配置
 */
public class LiveConfig {

    static LiveConfig instance = new LiveConfig();

    public static LiveConfig getInstance() {
        return instance;
    }

    private LiveConfig() {
    }

    /**
     * Null until setLiveListener runs; a later call replaces the earlier listener.
     */
    LiveActionListener listener;

    public void setLiveListener(LiveActionListener liveListener) {
        listener = liveListener;
    }

    public LiveActionListener getLiveListener() {
        return this.listener;
    }

    public interface LiveActionListener {
        /**
         * 直播开始
         */
        public void onStartLive(Context context, int roomId);

        /**
         * 直播结束
         */
        public void onEndLive(Context context, int roomId);

        /**
         * 直播进行中回调
         */
        public void onTickLive(Context context, int roomId);
    }

}
