/*
 * A spinner dialog that starts its RotateLoading when shown and stops it when dismissed; taps
 * outside the dialog do not close it.
 */
package com.obmerex.collect.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obmerex.collect.R;

public class LoadingDialog extends Dialog{
    private Context context;
    /**
     * Assigned only in onCreate and read by show and dismiss.
     */
    RotateLoading render;
    private int resId;
    private TextView loadingText;
    public LoadingDialog(Context context) {
        super(context,R.style.rotate_loading_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_rotate_loading);
        render = (RotateLoading)findViewById(R.id.pb_rotate_loading);

    }

    @Override
    public void show() {
        // super.show runs onCreate the first time, which sets render, so the spinner can only be
        // started after this call.
        super.show();
        render.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // never shown: onCreate has not run, so there is no spinner to stop
        if (render != null)
            render.stop();
    }
}
