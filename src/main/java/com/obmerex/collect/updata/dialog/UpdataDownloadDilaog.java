/*
 * Download dialog for app updates, built on DefaultDownloadDialog. After the parent onCreate wires
 * the cancel button, this class replaces that listener with one that also finishes the Activity
 * when the update is mandatory. On success the parent dismisses first. The downloaded file is then
 * handed to the package installer and the Activity is closed.
 */
package com.obmerex.collect.updata.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.obmerex.collect.R;
import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.view.DefaultDownloadDialog;

import java.io.File;

/**
 * 下载弹出的dialog
 */

public class UpdataDownloadDilaog extends DefaultDownloadDialog {
    /**
     * Hides the parent's protected field of the same name; after onCreate both refer to the same
     * button.
     */
    Button downloadCancel;
    /**
     * False unless setMust(true) is called before the user taps cancel.
     */
    boolean isMust;

    public UpdataDownloadDilaog(@NonNull Context context, @NonNull FileDownloadUtils downloadUtils) {
        super(context, downloadUtils);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadCancel = (Button) findViewById(R.id.download_cancel);
        // setOnClickListener replaces the listener the parent has just set, so only this handler
        // runs.
        downloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    if (downloadUtils != null) {
                        downloadUtils.cancel();
                        dismiss();
                        if (isMust) {//如果是强制升级，并且取消升级，则关闭应用
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void downSuccess(File file) {
        super.downSuccess(file);
        if (null != file && file.exists()
                && context != null) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed to start an activity from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            //直接关闭应用
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public UpdataDownloadDilaog setMust(boolean must) {
        isMust = must;
        return this;
    }
}
