/*
 * Runs the same flow as UpgradeActivity (download, unpack, store version, broadcast reload) from a
 * started service, so no activity needs to be on screen. Each onStartCommand inflates a new
 * progress dialog through the Weex application's inflater and shows it as a system alert window.
 * It then downloads the "address" extra to UpgradeUtil's zip location. On success the archive is
 * unpacked into the context directory, the "version_code" extra is stored under the key
 * BaseWeexActivity reads, and a local "js_framework_reload" broadcast triggers re-rendering. When
 * the bar's end or error animation fires, the dialog is dismissed and the service stops itself.
 */
package tesla.ucmed.com.teslapatch.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bbframework.lanrelor.bbstorage.SharedPreferencesUtil;
import com.panwrona.downloadprogressbar.library.DownloadProgressBar;
import com.taobao.weex.WXEnvironment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import tesla.ucmed.com.teslapatch.R;
import tesla.ucmed.com.teslapatch.zip.ArchiverManager;
import tesla.ucmed.com.teslapatch.zip.IArchiverListener;

public class UpgradeService extends Service {
    /**
     * Reassigned on every start. The download callbacks read this field when they run, not when
     * they are created.
     */
    private DownloadProgressBar downloadProgressBar;
    private final String TAG = "UpgradeService";
    private AlertDialog LoadingDialog;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService gets no binder, so the service does its work through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        //初始化service时被调用
        System.out.println("---> Service onCreate()");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("---> Service onStart()");
        //开启service时被调用
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        System.out.println("---> Service onStartCommand()");
        // a sticky restart after the process was killed brings no intent, so no address to fetch
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The inflater comes from the Weex application context, not from an activity.
        LayoutInflater inflater = (LayoutInflater) WXEnvironment.getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_download_layout, null);
        // A final local, so the anonymous listener below can dismiss this start's dialog.
        final Dialog LoadingDialog = new Dialog(getBaseContext(), android.R.style.Theme_Holo_Dialog_NoActionBar);
        LoadingDialog.setContentView(layout);
        downloadProgressBar = (DownloadProgressBar) layout.findViewById(R.id.download_progress_view);
        LoadingDialog.setCanceledOnTouchOutside(false);
        // A dialog built on a service context has no activity window token, so it needs a system
        // window type, set before show() is called.
        LoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//系统级
        LoadingDialog.show();
        LoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadProgressBar.playManualProgressAnimation();

        String address = intent.getStringExtra("address");
        final String version_code = intent.getStringExtra("version_code");
        OkHttpUtils
                .get()
                .url(address)
                .build()
                .execute(new FileCallBack(UpgradeUtil.getContext_file(), UpgradeUtil.getZip()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, String.valueOf(e.getMessage()));
                        downloadProgressBar.setErrorResultState();
                        downloadProgressBar.setProgress(100);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.d(TAG, "progress：" + progress * 100f + ":" + total + ":" + id);
                        // Same scaling as the activity: 0.5 shows 49 and a full download shows 99,
                        // leaving 100 for the result callbacks.
                        downloadProgressBar.setProgress((int) (progress * 100f) - 1);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        downloadProgressBar.setSuccessResultState();
                        downloadProgressBar.setProgress(100);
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
                                // Stored before broadcasting so a page reloading on this message
                                // compares against the new version.
                                SharedPreferencesUtil.put("version_code_xxxxxx",version_code);
                                Intent reloadIntent = new Intent("js_framework_reload");
                                reloadIntent.putExtra("msg", "updateFinish");
                                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(reloadIntent);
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
                        LoadingDialog.dismiss();
                        // stopSelf() with no start id stops the service as soon as this bar's
                        // animation finishes.
                        UpgradeService.this.stopSelf();
                    }

                    @Override
                    public void onAnimationSuccess() {
                        Log.d(TAG, "AnimationSuccess");
                    }

                    @Override
                    public void onAnimationError() {
                        Log.d(TAG, "AnimationError");
                        LoadingDialog.dismiss();
                        UpgradeService.this.stopSelf();
                    }

                    @Override
                    public void onManualProgressStarted() {

                    }

                    @Override
                    public void onManualProgressEnded() {

                    }
                });

        // Uses the base class's start mode; restarts that arrive without an intent are handled by
        // the guard at the top.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //服务销毁时被调用
        System.out.println("---> Service onDestroy()");

    }

}
