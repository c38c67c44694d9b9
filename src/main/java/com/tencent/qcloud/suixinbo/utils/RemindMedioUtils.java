/*
 * Process-wide singleton that plays the raw alarm sound while vibrating, and cancels the vibration
 * when the sound completes. stop() releases the player and nulls the shared instance. The next
 * getInstance call therefore builds a fresh player and vibrator, and any reference kept from
 * before stop() must not be reused.
 */
package com.tencent.qcloud.suixinbo.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tencent.qcloud.suixinbo.R;

public class RemindMedioUtils {
    MediaPlayer mediaPlayer;
    Vibrator vibrator;
    static RemindMedioUtils remindManager;
    Context context;

    private RemindMedioUtils(Context context){
        this.context = context;
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
        mediaPlayer = MediaPlayer.create(context,R.raw.alarm);
    }

    public static RemindMedioUtils getInstance(Context context){
        if(remindManager==null){
            // Only the first caller's context is kept; contexts passed later are ignored until
            // stop() clears the instance.
            remindManager = new RemindMedioUtils(context);
        }
        return remindManager;
    }

    public void playSoundAndVibrator(){
        // Millisecond timings: wait 200, vibrate 500, wait 200, vibrate 500; with repeat index 1
        // the pattern loops from the first 500 ms vibrate until cancel is called.
        long [] pattern = {200,500,200,500};   // 停止 开启 停止 开启
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vibrator.cancel();
            }
        });
        if(mediaPlayer.isPlaying()){
            // Rewinds a sound already playing, so a repeated call restarts the alarm from the
            // beginning.
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        vibrator.vibrate(pattern,1);
    }
    public void stop(){
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if (vibrator.hasVibrator()){
            vibrator.cancel();
        }
        mediaPlayer.release();
        mediaPlayer = null;
        vibrator = null;
        remindManager = null;
    }
}
