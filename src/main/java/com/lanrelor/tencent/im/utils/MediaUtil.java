/*
 * Plays one voice file at a time through a single shared MediaPlayer held by a process-wide
 * instance.
 */
package com.lanrelor.tencent.im.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 语音播放
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static final MediaUtil instance = new MediaUtil();

    private MediaPlayer player;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void play(String path, MediaPlayer.OnCompletionListener listener) {
        // Stopping first means a new play call cuts off any clip still playing.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(listener);
            // prepare is synchronous, so the call blocks until the source is ready.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "play failed: " + e);
            // On a read error the half-built player is released, leaving no player held.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Clearing the reference lets stop be called again with no effect.
            player = null;
        }
    }
}
