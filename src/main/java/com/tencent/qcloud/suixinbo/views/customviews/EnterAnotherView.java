/*
 * Drives an Activity's waiting-screen views through five states: video or voice, each with or
 * without another person. The three voice states check RECORD_AUDIO permission and start a
 * background thread once. That thread posts a message every 100 ms to a Handler, which reads the
 * audio volume from QavsdkControl and passes it to the VoiceLineView. release() ends the loop. The
 * Handler is created in a field initializer, so the object must be built on a thread with a
 * Looper, normally the UI thread, which also lets the handler update views.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;

import java.io.File;

public class EnterAnotherView implements Runnable{
    public static final String TAG = "EnterAnotherView";
    private View voiceBackground;
    private View layoutHeader, layoutHeaderTitle;
    private TextView mesTv,mesStatus;
    private VoiceLineView voiceLineView;
    private String personId;
    private String personName;
    /**
     * Volatile because the polling thread reads it while release() writes it from another thread;
     * it is never set back to true, so a thread started after release exits at once.
     */
    private volatile boolean isAlive = true ;
    /**
     * Status codes accepted by setCurrentStatus; any other value falls to the default branch,
     * which shows the header and hides both voice views.
     */
    public static final int ENTER_STATUS_NO_PERSON_VIDEO = 0;
    public static final int ENTER_STATUS_NO_PERSON_VOICE = 1;
    public static final int ENTER_STATUS_HAS_PERSON_VIDEO = 2;
    public static final int ENTER_STATUS_HAS_PERSON_VOICE = 3;
    public static final int ENTER_STATUS_HAS_PERSON_FORCE_VOICE = 4;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
            // The ratio comes from getAudioDataVolume(1), while the fallback value is the SDK's
            // dynamic volume.
            double ratio = QavsdkControl.getInstance().getAVContext().getAudioCtrl().getAudioDataVolume(1);
            double db = 0;// 分贝
            Log.v(TAG,"ratio = ~~~" +avAudioCtrl.getVolume()+"~~"+avAudioCtrl.getDynamicVolume()+"~~"+avAudioCtrl.getSpeakerState());
            db = avAudioCtrl.getDynamicVolume();
            // A ratio above 1 replaces the dynamic volume with decibels, 20*log10(ratio): ratio
            // 100 gives 40 dB, and the int cast truncates 31.6 to 31.
            if (ratio > 1)
                db = 20 * Math.log10(ratio) ;
            voiceLineView.setVolume((int)db);
        }
    };

    Activity activity;
    TIMAvManager.RecordParam mRecordParam;
    File file;
    /**
     * Set once the polling thread has started, so later voice states never start a second thread;
     * it is never reset.
     */
    boolean isStartRecord = false;

    public EnterAnotherView(Activity context){
        this.activity = context ;
        voiceBackground = context.findViewById(R.id.layout_wait_background);
        layoutHeader = context.findViewById(R.id.layout_wait_header);
        layoutHeaderTitle =  context.findViewById(R.id.layout_wait_title);
        mesTv = (TextView)context.findViewById(R.id.qav_wait_mes);
        mesStatus = (TextView)context.findViewById(R.id.qav_wait_status);
        voiceLineView = (VoiceLineView)context.findViewById(R.id.voicLine);
        // Starts in the no-person video state, which hides the voice background and the voice
        // line.
        setCurrentStatus(ENTER_STATUS_NO_PERSON_VIDEO);
    }

    private void   initVoiceView(){
        // The new thread runs run() until release(); isStartRecord is only written on the calling
        // thread.
        Thread thread = new Thread(this);
        thread.start();
        isStartRecord = true;
    }

    public void release(){
        Log.v(TAG,"release");
        isAlive = false;
    }

    @Override
    public void run() {
        // Each pass queues one volume update on the Handler's thread and sleeps 100 ms, about ten
        // updates per second; an interrupt is only printed and the loop continues.
        while (isAlive){
            handler.sendEmptyMessage(0);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the name and clears the status text back to white, undoing the orange text set by the
     * with-person voice states.
     */
    public void setPersonData(String personId,String personName){
        this.personId = personId;
        this.personName = personName;
        mesTv.setText(personName);
        mesStatus.setText("");
        mesStatus.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void setCurrentStatus(int status){
        Log.v(TAG,"current status = " + status );
        // Every call first resets to a baseline with the header shown and the voice line hidden,
        // so each case only changes what differs from it.
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeaderTitle.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);
        switch (status){
            // 设置当前状态为 没有人观看视频
            case ENTER_STATUS_NO_PERSON_VIDEO:
                voiceBackground.setVisibility(View.GONE);
                break;
            // 设置当前状态为 没有人时语音 的背景
            case ENTER_STATUS_NO_PERSON_VOICE:
                // Without permission, a request is made and no thread starts, so the voice line
                // shows but does not move until a later voice-state call after the grant.
                if(!isStartRecord)
                    checkPermissionsAndStart();
                voiceLineView.setVisibility(View.VISIBLE);
                voiceBackground.setVisibility(View.VISIBLE);
                break;
            // 设置当前状态为 有人观看视频 的背景
            case ENTER_STATUS_HAS_PERSON_VIDEO:
                // With a person on video, the header, title and voice background are all hidden
                // and the status text is cleared.
                mesStatus.setText(null);
                layoutHeader.setVisibility(View.GONE);
                layoutHeaderTitle.setVisibility(View.GONE);
                voiceBackground.setVisibility(View.GONE);
                break;
            case ENTER_STATUS_HAS_PERSON_VOICE:
                if(!isStartRecord)
                    checkPermissionsAndStart();
                mesStatus.setText(R.string.interhos_wait_status_1);
                mesStatus.setTextColor(Color.parseColor("#fc9b45"));
                voiceBackground.setVisibility(View.VISIBLE);
                voiceLineView.setVisibility(View.VISIBLE);
                break;
            // 设置当前状态为 有人观看视频 同时强制语音的背景
            case ENTER_STATUS_HAS_PERSON_FORCE_VOICE:
                if(!isStartRecord)
                    checkPermissionsAndStart();
                mesStatus.setText(R.string.interhos_wait_status_1);
                mesStatus.setTextColor(Color.parseColor("#fc9b45"));
                // Unlike HAS_PERSON_VOICE, the voice background stays hidden here while the volume
                // line is still shown.
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.VISIBLE);
                break;
            default:
                layoutHeader.setVisibility(View.VISIBLE);
                layoutHeaderTitle.setVisibility(View.VISIBLE);
                voiceBackground.setVisibility(View.GONE);
                voiceLineView.setVisibility(View.GONE);
                break;
        }
    }

    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 1;//录音
    /**
     * The grant result is not handled here; the Activity receives it through its permission
     * callback under request code 1.
     */
    private void checkPermissionsAndStart(){

        int result = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);
        if(result!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_RECORD_AUDIO);
        }else{
            initVoiceView();
        }

    }

}
