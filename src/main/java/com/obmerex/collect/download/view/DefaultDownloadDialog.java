/*
 * A modal progress dialog that reports a file download through the DownloadView callbacks. Each
 * callback first shows the dialog if it is hidden, and every show restarts the intro animation.
 * The download code therefore controls visibility without calling show itself. Success and failure
 * both play their animation and then dismiss, and the cancel button cancels FileDownloadUtils and
 * dismisses. The fields are protected so that subclasses can replace the cancel handling.
 */
package com.obmerex.collect.download.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obmerex.collect.R;
import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.inter.DownloadView;

import java.io.File;

/**
 * 默认下载dilg
 */
public class DefaultDownloadDialog extends Dialog implements DownloadView {
    protected FileDownloadUtils downloadUtils;
    protected ElsDownloadView elsDownloadView;
    protected Context context;
    protected Button downloadCancel;

    public DefaultDownloadDialog(@NonNull Context context, @NonNull FileDownloadUtils downloadUtils) {
        // The window style comes from R.style.DownloadDialog. The views do not exist until
        // onCreate, which runs on the first show.
        super(context,R.style.DownloadDialog);
        this.context = context;
        this.downloadUtils = downloadUtils;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_file_download);
        elsDownloadView = (ElsDownloadView) findViewById(R.id.elastic_download_view);
        downloadCancel = (Button) findViewById(R.id.download_cancel);
        elsDownloadView.setBackgroundColor(context.getResources().getColor(R.color.download_background));
        downloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the dialog is hidden does nothing, and with no download utility the
                // dialog also stays open.
                if (isShowing()) {
                    if (downloadUtils != null) {
                        downloadUtils.cancel();
                        dismiss();
                    }
                }
            }
        });
        // The back key and outside taps cannot close the dialog, so only the cancel button or a
        // download result dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        elsDownloadView.startIntro();
    }

    /**
     * 更新进度
     *
     * @param process
     */
    @Override
    public void setCurrentDown(float process) {
        showDialog();
        elsDownloadView.setProgress(process);
    }

    /**
     * 下载成功
     *
     * @param file
     */
    @Override
    public void downSuccess(File file) {
        showDialog();
        elsDownloadView.success();
        // Progress is reset to 0 after the success animation, so a later show starts from zero.
        elsDownloadView.setProgress(0);
        dismiss();
    }

    /**
     * 下载失败
     */
    @Override
    public void downFail() {
        showDialog();
        Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        elsDownloadView.fail();
        dismiss();
    }

    private void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        // super.show must run first: on the first show it runs onCreate, which assigns the
        // elsDownloadView that startDownload uses.
        super.show();
        startDownload();
    }
}
