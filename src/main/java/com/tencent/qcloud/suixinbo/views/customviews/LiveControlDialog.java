/*
 * Full-width dialog pinned to the screen bottom, with three buttons: camera toggle, hang up, and a
 * switch button whose job depends on the mode. curStatus records video or voice mode. In video
 * mode the switch button flips the camera through LiveHelper; in voice mode it toggles handsfree.
 * setSwitchStatus redraws icons and labels from curStatus and LiveHelper's handsfree flag. It also
 * runs when the SDK audio delegate reports an output mode change. Every click dismisses the dialog
 * after its action.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.qcloud.suixinbo.R;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

public class LiveControlDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private static final String TAG = "LiveControlDialog";
    public static final int LIVE_STATUS_VIDEO = 0;
    public static final int LIVE_STATUS_VOICE = 1;
    private Button cameraBtn, switchBtn, handupBtn;
    private Context mContext;
    private LiveHelper mLiveHelper;
    private View inVideoView, inCameraView;
    /**
     * Only changeLiveStatus changes this, and it starts as video whatever the camera state is; the
     * constructor never calls setSwitchStatus, so buttons keep their layout look until the first
     * redraw.
     */
    private int curStatus = LIVE_STATUS_VIDEO;//默认为视频
    boolean isDiss;
    /**
     * When the SDK reports an audio output mode change, the buttons are redrawn, so the voice-mode
     * label is refreshed from LiveHelper's handsfree flag.
     */
    private AVAudioCtrl.Delegate mDelegate = new AVAudioCtrl.Delegate() {
        @Override
        protected void onOutputModeChange(int outputMode) {
            super.onOutputModeChange(outputMode);
            setSwitchStatus();
        }
    };

    public LiveControlDialog(@NonNull Context context, LiveHelper liveHelper) {
        super(context, R.style.floag_dialog);
        mContext = context;
        mLiveHelper = liveHelper;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.qav_bottom_control, null, false);
        // The content spans the full screen width, and its height wraps the inflated layout.
        int width = UIUtils.getScreenWidth(context);
        setContentView(contentView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Must follow setContentView, because findViewById searches the content that was just set.
        initUI();
        Window dialogWindow = getWindow();
        // The attributes are read and written back unchanged; the bottom gravity is what pins the
        // dialog to the screen edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.live_control_dlg);  //添加动画
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true); // 外部点击取消
        setOnDismissListener(this);
    }

    private void initUI() {
        cameraBtn = (Button) findViewById(R.id.qav_bottombar_camera);
        handupBtn = (Button) findViewById(R.id.qav_bottombar_hangup);
        switchBtn = (Button) findViewById(R.id.qav_bottombar_switch);

        cameraBtn.setOnClickListener(this);
        handupBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);

        QavsdkControl qavsdkControl = QavsdkControl.getInstance();
        // Each dialog instance registers its own delegate on the shared audio control obtained
        // from QavsdkControl.
        qavsdkControl.getAVContext().getAudioCtrl().setDelegate(mDelegate);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qav_bottombar_camera) {
            changeLiveStatus();
        } else if (id == R.id.qav_bottombar_hangup) {
            closeLive();
        } else if (id == R.id.qav_bottombar_switch) {
            videoSwtichAction();
        }
        // Runs for every click, including ids not matched above, right after the matching action.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isDiss = true;
    }

    @Override
    public void show() {
        super.show();
    }

    public void changeLiveStatus() {
        int result;
        // Toggles the camera according to its current state; result holds LiveHelper's return
        // code.
        if (mLiveHelper.isOpenCamera()) {
            Log.v(TAG, "changeLiveStatus = isOpen");
            result = mLiveHelper.closeCamera();
        } else {
            Log.v(TAG, "changeLiveStatus = isClose");
            result = mLiveHelper.openCamera();
        }
        Log.v(TAG, "changeLiveStatus result = " + result);
        // A result of 0 counts as success, and the status then follows the camera's actual state.
        // Any other result leaves the camera as it was, and the status follows that state too.
        if (result == 0 && !mLiveHelper.isOpenCamera()) {
            curStatus = LIVE_STATUS_VOICE;
        } else if (result == 0 && mLiveHelper.isOpenCamera()) {
            curStatus = LIVE_STATUS_VIDEO;
        } else {
            curStatus = mLiveHelper.isOpenCamera() ? LIVE_STATUS_VIDEO : LIVE_STATUS_VOICE;
        }
        // Buttons are redrawn after every attempt, whether it succeeded or failed.
        setSwitchStatus();
    }

    public void closeLive() {
        // Only a LiveActivity context can show the quit prompt; with any other context the hang-up
        // button just dismisses the dialog.
        if (mContext != null && mContext instanceof LiveActivity) {
            ((LiveActivity) mContext).showQuiteDialog();
        }
    }

    public void videoSwtichAction() {
        // In video mode the camera is flipped and no redraw is needed; in voice mode handsfree is
        // toggled and the buttons are redrawn to match the new flag.
        if (curStatus == LIVE_STATUS_VIDEO) {
            mLiveHelper.switchCamera();
        } else {
            mLiveHelper.handfree();
            Log.v(TAG, "curHandFree = " + mLiveHelper.getHandfreeChecked());
            setSwitchStatus();
        }
    }

    private void setSwitchStatus() {
        // Video mode offers closing the camera and flipping it; voice mode offers opening the
        // camera, and the switch button's icon and label follow getHandfreeChecked().
        if (curStatus == LIVE_STATUS_VIDEO) {
            Drawable cameraDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_video_2);
            // setCompoundDrawables draws nothing without bounds, so each drawable is sized to its
            // minimum width and height and placed above the button text.
            cameraDrawable.setBounds(0, 0, cameraDrawable.getMinimumWidth(), cameraDrawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null, cameraDrawable, null, null);
            cameraBtn.setText(R.string.interhos_live_close_camera_tip);
            Drawable switchDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_change_camer);
            switchDrawable.setBounds(0, 0, switchDrawable.getMinimumWidth(), switchDrawable.getMinimumHeight());
            switchBtn.setCompoundDrawables(null, switchDrawable, null, null);
            switchBtn.setText(R.string.interhos_live_video_change);
        } else {
            Drawable cameraDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_video_1);
            cameraDrawable.setBounds(0, 0, cameraDrawable.getMinimumWidth(), cameraDrawable.getMinimumHeight());
            cameraBtn.setCompoundDrawables(null, cameraDrawable, null, null);
            cameraBtn.setText(R.string.interhos_live_open_camera_tip);
            if (mLiveHelper.getHandfreeChecked()) {
                Drawable switchDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_voice_2);
                switchDrawable.setBounds(0, 0, switchDrawable.getMinimumWidth(), switchDrawable.getMinimumHeight());
                switchBtn.setCompoundDrawables(null, switchDrawable, null, null);
                switchBtn.setText(R.string.interhos_live_voice_headset_tip);
            } else {
                Drawable switchDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ico_qav_voice_1);
                switchDrawable.setBounds(0, 0, switchDrawable.getMinimumWidth(), switchDrawable.getMinimumHeight());
                switchBtn.setCompoundDrawables(null, switchDrawable, null, null);
                switchBtn.setText(R.string.interhos_live_voice_speaker_tip);
            }
        }
    }
}
