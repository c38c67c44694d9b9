/*
 * Spinner dialog that outside touches do not close; its layout is built lazily, and the
 * RotateLoading animation starts with show and stops with dismiss.
 */
package com.lanbevo.waplink.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbevo.waplink.R;
import com.tencent.widget.RotateLoading;

/**
 *
 * 加载提示框
 *
 */
public class LoadingDialog extends Dialog {

    /**
     * Null until onCreate runs on the first show().
     */
    RotateLoading render;

    private TextView loadingText;
    private int resId;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.interhos_loading_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }


    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interhos_loading);

        render = (RotateLoading) findViewById(R.id.pb_rotate_loading);

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so render is assigned before start().
        super.show();
        render.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss can run before the dialog was ever shown, when onCreate has not yet set render.
        if (render != null) {
            render.stop();
        }
    }
}
