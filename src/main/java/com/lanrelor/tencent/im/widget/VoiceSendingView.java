/*
 * Overlay shown while a voice message is recorded, switching between a "release to send" state and
 * a "release to cancel" state.
 */
package com.lanrelor.tencent.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.tencent.im.R;

/**
 * 录音时的提示层
 */
public class VoiceSendingView extends LinearLayout {

    private ImageView img;
    private TextView tip;
    private Animation recording;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_sending, this);
        img = (ImageView) findViewById(R.id.voice_sending_img);
        tip = (TextView) findViewById(R.id.voice_sending_tip);
        // Fades between full and 30% opacity every 500 ms, reversing each time, without end until
        // cleared.
        recording = new AlphaAnimation(1f, 0.3f);
        recording.setDuration(500);
        recording.setRepeatMode(Animation.REVERSE);
        recording.setRepeatCount(Animation.INFINITE);
    }

    public void showRecording() {
        // Sets the send image and tip before starting the fade.
        showSendImg();
        img.startAnimation(recording);
    }

    /**
     * Changes only the image and tip, so a running fade continues across cancel and send changes.
     */
    public void showSendImg() {
        img.setImageResource(R.drawable.ico_im_voice);
        tip.setText(R.string.chat_voice_up_cancel);
    }

    public void showCancelImg() {
        img.setImageResource(R.drawable.ico_im_voice_cancel);
        tip.setText(R.string.chat_voice_release_cancel);
    }

    public void release() {
        // Stops the endless fade; the image and tip stay as they were.
        img.clearAnimation();
    }
}
