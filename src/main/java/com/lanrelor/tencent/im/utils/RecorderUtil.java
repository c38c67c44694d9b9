/*
 * Records voice from the microphone as AMR into one fixed cache file and measures its length in
 * whole seconds. startRecording and stopRecording must be called in that order; getTimeInterval
 * and getFilePath then describe the last recording. requestAudioPermission only asks for the
 * microphone permission when it is not yet granted.
 */
package com.lanrelor.tencent.im.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.IOException;

/**
 * 录音
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    /**
     * Request code passed with the permission request, for matching the result callback.
     */
    private static final int REQUEST_AUDIO = 1;

    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long timeInterval;

    public void requestAudioPermission(Activity activity) {
        // Asks only when the permission is missing; the grant arrives later through the Activity's
        // result callback.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    public void startRecording() {
        // Every recording uses the same cache file name, so each one overwrites the previous file.
        filePath = FileUtil.getCacheFilePath("tempAudio");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            // The source, format, encoder and output file are set before prepare, in the order
            // MediaRecorder requires.
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed: " + e);
        }
        // The start time is taken even when starting failed.
        startTime = SystemClock.elapsedRealtime();
    }

    public void stopRecording() {
        // Without a started recorder this returns early, leaving the earlier duration unchanged.
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when nothing was recorded, as with a very short press; release still
            // runs after the catch.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed: " + e);
        }
        recorder.release();
        recorder = null;
        // Integer division drops the fraction: 3500 ms gives 3 and 900 ms gives 0.
        timeInterval = (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
