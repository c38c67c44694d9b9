// Stand-in for the Boxing image picker: starts the system camera to shoot into a file and reports
// back through its Callback.
package com.bilibili.boxing.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraPickerHelper {
    public static final int REQ_CODE_CAMERA = 0x2001;

    public interface Callback {
        void onFinish(CameraPickerHelper helper);

        void onError(CameraPickerHelper helper);
    }

    private Callback callback;
    private String sourceFilePath;

    public CameraPickerHelper(Bundle savedInstance) {
        if (savedInstance != null) {
            sourceFilePath = savedInstance.getString("boxing.camera.path");
        }
    }

    public void setPickCallback(Callback callback) {
        this.callback = callback;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void startCamera(Activity activity, Fragment fragment, String subDir) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), subDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            fail();
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        sourceFilePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the app declares a FileProvider "<package>.file.provider" over external storage
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".file.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQ_CODE_CAMERA);
            } else {
                activity.startActivityForResult(intent, REQ_CODE_CAMERA);
            }
        } catch (ActivityNotFoundException e) {
            fail();
        }
    }

    /** True when the result was the camera's. */
    public boolean onActivityResult(int requestCode, int resultCode) {
        if (requestCode != REQ_CODE_CAMERA) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && callback != null) {
            callback.onFinish(this);
        } else {
            fail();
        }
        return true;
    }

    private void fail() {
        if (callback != null) {
            callback.onError(this);
        }
    }
}
