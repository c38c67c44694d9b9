/*
 * Shows a dialog that cannot be cancelled while it downloads an update archive from the "address"
 * extra, then unpacks the archive into UpgradeUtil's context directory. Download callbacks move
 * the DownloadProgressBar. Success or failure sets the bar's result state and fills it to 100, and
 * the bar's end or error animation dismisses the dialog and finishes the activity. After
 * unpacking, the "version_code" extra is stored under the key that BaseWeexActivity compares
 * against, and a local "js_framework_reload" broadcast makes open Weex pages render again.
 */
package tesla.ucmed.com.teslapatch.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.panwrona.downloadprogressbar.library.DownloadProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import tesla.ucmed.com.teslapatch.R;
import tesla.ucmed.com.teslapatch.zip.ArchiverManager;
import tesla.ucmed.com.teslapatch.zip.IArchiverListener;

public class UpgradeActivity extends Activity {
    private DownloadProgressBar downloadProgressBar;
    private String TAG = "UpgradeActivity";
    /**
     * Created in onCreate and dismissed by the bar's end and error callbacks and by onDestroy.
     */
    private Dialog LoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_upgrade);

        View layout = View.inflate(this, R.layout.dialog_download_layout, null);
        LoadingDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        LoadingDialog.setContentView(layout);
        downloadProgressBar = (DownloadProgressBar) layout.findViewById(R.id.download_progress_view);
        LoadingDialog.setCanceledOnTouchOutside(false);
        // The back key cannot close the dialog either, so only the progress bar's animation
        // callbacks or onDestroy end it.
        LoadingDialog.setCancelable(false);
        LoadingDialog.show();
        LoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Puts the bar into manual mode so the setProgress calls in the download callbacks drive
        // it.
        downloadProgressBar.playManualProgressAnimation();

        String address = getIntent().getStringExtra("address");
        final String version_code = getIntent().getStringExtra("version_code");
        OkHttpUtils
                .get()
                .url(address)
                .tag(this)
                .build()
                .execute(new FileCallBack(UpgradeUtil.getContext_file(), UpgradeUtil.getZip()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, String.valueOf(e.getMessage()));
                        // Marks the bar as failed before filling it, so it ends in its error look
                        // and the listener below closes the screen.
                        downloadProgressBar.setErrorResultState();
                        downloadProgressBar.setProgress(100);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.d(TAG, "progress：" + progress * 100f + ":" + total + ":" + id);
                        // Keeps the bar one step short while downloading: 0.5 gives 49 and 1.0
                        // gives 99, so only onResponse or onError set 100.
                        downloadProgressBar.setProgress((int) (progress * 100f) - 1);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        downloadProgressBar.setSuccessResultState();
                        downloadProgressBar.setProgress(100);
                        // Unpacks the downloaded file into UpgradeUtil.getContext_url(), which is
                        // where BaseWeexActivity's "context_bundle" mode loads pages from.
                        ArchiverManager.getInstance().doUnArchiver(response.getAbsolutePath(), UpgradeUtil.getContext_url(), "", new IArchiverListener() {
                            @Override
                            public void onStartArchiver() {
                                Log.i(TAG, "onStartArchiver: " );
                            }

                            @Override
                            public void onProgressArchiver(int progress, int addProgress) {
                                Log.i(TAG, "onProgressArchiver: "+ progress);
                            }

                            @Override
                            public void onEndArchiver() {
                                Log.i(TAG, "onEndArchiver: " );
                                File[] files = new File(UpgradeUtil.getContext_url()).listFiles();
                                Log.w(TAG, files.length +"---files");
                                // The version is saved before the broadcast, so receivers that
                                // compare versions on reload already see the new one.
                                SharedPreferencesUtil.put("version_code_xxxxxx",version_code);
                                Intent reloadIntent = new Intent("js_framework_reload");
                                reloadIntent.putExtra("msg", "updateFinish");
                                // LocalBroadcastManager delivers only within this process, to
                                // receivers registered for "js_framework_reload", such as
                                // BaseWeexActivity's.
                                LocalBroadcastManager.getInstance(UpgradeActivity.this.getBaseContext()).sendBroadcast(reloadIntent);
                            }
                        });
                    }
                });
        downloadProgressBar.setOnProgressUpdateListener(
                new DownloadProgressBar.OnProgressUpdateListener() {
                    @Override
                    public void onProgressUpdate(float progress) {

                    }

                    @Override
                    public void onAnimationStarted() {
                        Log.d(TAG, "AnimationStarted");
                    }

                    @Override
                    public void onAnimationEnded() {
                        Log.d(TAG, "AnimationEnded");
                        // Both the end and error animations close the dialog and finish the
                        // activity, whichever result the download had.
                        LoadingDialog.dismiss();
                        UpgradeActivity.this.finish();
                    }

                    @Override
                    public void onAnimationSuccess() {
                        Log.d(TAG, "AnimationSuccess");
                    }

                    @Override
                    public void onAnimationError() {
                        Log.d(TAG, "AnimationError");
                        LoadingDialog.dismiss();
                        UpgradeActivity.this.finish();
                    }

                    @Override
                    public void onManualProgressStarted() {

                    }

                    @Override
                    public void onManualProgressEnded() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a screen destroyed mid-download (e.g. on rotation) drops its dialog and its request
        LoadingDialog.dismiss();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
