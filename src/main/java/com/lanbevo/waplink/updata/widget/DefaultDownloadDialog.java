/*
 * Presents download state from UpdateService as a non-cancelable dialog around a MyDownloadView:
 * each DownloadView callback shows the dialog if it is hidden and then updates the view, and the
 * success and failure callbacks dismiss it 2.5 seconds later. Every show also calls startIntro on
 * the view.
 */
package com.lanbevo.waplink.updata.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.updata.UpdataConstant;
import com.lanbevo.waplink.updata.presenter.DownloadView;

import java.io.File;

public class DefaultDownloadDialog extends Dialog implements DownloadView {
    Context context;
    MyDownloadView downloadView;

    public DefaultDownloadDialog(@NonNull Context context) {
        super(context, R.style.interhos_loading_dialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_download);
        // The view exists only after onCreate, which Dialog runs on the first show, so each
        // callback shows the dialog before touching it.
        downloadView = (MyDownloadView) findViewById(R.id.elastic_download_view);
        downloadView.setBackgroundColor("#25a8bb");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void startDownload() {
        downloadView.startIntro();
    }

    @Override
    public void setCurrentDown(float process) {
        showDialog();
        downloadView.setProgress(process);

    }

    @Override
    public void downSuccess(File file) {
        showDialog();
        // Keeps the downloaded file in UpdataConstant so it outlives the dialog.
        UpdataConstant.setFile(file);
        downloadView.success();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },2500);
    }

    @Override
    public void downFail() {
        showDialog();
        downloadView.fail();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },2500);
    }

    private void showDialog() {
        // Skips show when already visible, since show also restarts startIntro.
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        startDownload();
    }
}
