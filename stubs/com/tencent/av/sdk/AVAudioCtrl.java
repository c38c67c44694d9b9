package com.tencent.av.sdk;

/**
 * Stand-in for the AV SDK audio control. There is no audio device: the output route (0 earpiece,
 * 1 speaker) is kept and reported to the delegate; volumes read as silence.
 */
public class AVAudioCtrl {
    public static final int OUTPUT_MODE_HEADSET = 0;
    public static final int OUTPUT_MODE_SPEAKER = 1;

    public static class Delegate {
        protected void onOutputModeChange(int outputMode) {
        }
    }

    private int outputMode = OUTPUT_MODE_SPEAKER;
    private Delegate delegate;

    public int getAudioOutputMode() {
        return outputMode;
    }

    public boolean setAudioOutputMode(int mode) {
        outputMode = mode;
        if (delegate != null) delegate.onOutputModeChange(mode);
        return true;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public String getQualityTips() {
        return "audio output " + (outputMode == OUTPUT_MODE_SPEAKER ? "speaker" : "headset") + "\n";
    }

    public float getAudioDataVolume(int type) {
        return 0f;
    }

    public int getVolume() {
        return 0;
    }

    public int getDynamicVolume() {
        return 0;
    }

    public boolean getSpeakerState() {
        return outputMode == OUTPUT_MODE_SPEAKER;
    }
}
