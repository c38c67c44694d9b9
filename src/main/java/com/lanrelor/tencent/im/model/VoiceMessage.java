/*
 * Wraps a voice chat message, either an SDK message whose first element is a sound element or a
 * custom message model, and binds it to a duration label and a play icon. The path-and-duration
 * constructor builds a new outgoing SDK message from a recorded file. showMessage takes the
 * duration and file path from whichever source the message carries. It then makes both the icon
 * and the label start playback through the shared MediaUtil player, dimming the icon until the
 * clip finishes.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.MediaUtil;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(CustomerMessageModel message) {
        setCustomMessage(message);
    }

    /**
     * @param duration 时长（秒）
     * @param filePath 语音文件
     */
    public VoiceMessage(long duration, String filePath) {
        // Builds an outgoing message holding one sound element, which is the element-0 layout that
        // showMessage reads back.
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * 显示时长，点击播放，播放时图标变暗
     */
    public void showMessage(Context context, final ImageView icon, TextView durationTv) {
        final String path;
        if (isCustomType()) {
            // The duration is shown in seconds with a trailing double quote, so 5 becomes 5".
            durationTv.setText(customMessageModel.sound_second + "\"");
            // A custom message plays define_sound unless it equals the empty string, in which case
            // media_uuid is passed to the player instead.
            path = "".equals(customMessageModel.define_sound) ? customMessageModel.media_uuid : customMessageModel.define_sound;
        } else {
            // The cast assumes element 0 is a sound element; any other element type there throws
            // ClassCastException.
            TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
            durationTv.setText(elem.getDuration() + "\"");
            path = elem.getPath();
        }
        icon.setImageResource(R.drawable.ico_im_voice);
        // One listener serves both views, so tapping the label or the icon behaves the same.
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icon.setAlpha(0.5f);
                // MediaUtil stops and releases any clip already playing before starting this one.
                MediaUtil.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Alpha returns to full only through the completion callback.
                        icon.setAlpha(1f);
                    }
                });
            }
        };
        icon.setOnClickListener(play);
        durationTv.setOnClickListener(play);
    }

    @Override
    public String getSummary() {
        return IMContextControl.getContext().getString(R.string.summary_voice);
    }

    @Override
    public void save() {
    }
}
