/*
 * Shows a modal dialog with a spinning RotateLoading indicator and a caption taken from a string
 * resource. The caption id must be set through setResId before the first show, because onCreate
 * reads it then. show and dismiss start and stop the animation around the dialog's own display.
 */
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.common.R;

public class LoadingDialog extends Dialog{
    private Context context;
    private int resId;
    private ImageView loadingImgView;

    RotateLoading render;

    public LoadingDialog(Context context) {
        super(context, R.style.im_loading_dialog);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.context = context;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated only when the dialog first shows, so render stays null until
        // then.
        setContentView(R.layout.dialog_video_loading);
        render = (RotateLoading) findViewById(R.id.pb_rotate_loading);
        ((TextView) findViewById(R.id.tv_dialog_loading)).setText(resId);
    }
    @Override
    public void show() {
        super.show();
        // super.show runs first so that onCreate has already looked up render before start is
        // called.
        render.start();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // render is null until the first show has run onCreate.
        if (render != null) render.stop();
    }

}
