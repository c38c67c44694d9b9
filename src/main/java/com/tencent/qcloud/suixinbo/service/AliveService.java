/*
 * Background service that calls QavsdkControlManager.newInstance on every start command and
 * returns START_STICKY. When its task is removed it broadcasts the ALIVE action. When memory is
 * trimmed it broadcasts ACTION_TRIM_MEMORY, so other receivers can react to either event. Binding
 * returns a LocalBinder whose getService hands back this same instance, so bound callers in the
 * process can call it directly.
 */
package com.tencent.qcloud.suixinbo.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.qcloud.suixinbo.QavsdkControlManager;

/**
 * 后台Service
 */
public class AliveService extends Service {

    private static final String TAG = "AliveService";

    /**
     * Action sent by onTaskRemoved; the same string is added to the IntentFilter built in
     * onStartCommand.
     */
    private static final String ACTION_ALIVE = "ALIVE";
    //后台判断是否来自内存不足广播
    private static final String ACTION_TRIM_MEMORY = "ACTION_TRIM_MEMORY";

    public final static String ACTION_NEW_CALL = "NEW_CALL";

    @Override
    public void onCreate() {
        Log.i(TAG, "<<<<<< service create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "<<<<<< service start");
        super.onStartCommand(intent, flags, startId);
        // This runs on every start command, not only the first, so newInstance is called again
        // each time the service is started.
        initILiveSdk();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ALIVE);

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // may then receive a null intent.
        return START_STICKY;
    }


    private void initILiveSdk() {
        QavsdkControlManager.newInstance(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "<<<<<< service bind");
        // Each bind builds a new LocalBinder, but every one of them returns this same service
        // object.
        return new LocalBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "<<<<<< service rebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "<<<<<< service unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        sendBroadcast(new Intent().setAction(ACTION_TRIM_MEMORY));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(TAG, "<<<<<< service stop from task");
        super.onTaskRemoved(rootIntent);
        // Announces the task removal with the ALIVE action; any receiver registered for that
        // action can then start the service again.
        sendBroadcast(new Intent().setAction(ACTION_ALIVE));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "<<<<<< service destroy");
        super.onDestroy();
    }

    /**
     * 本地Binder
     */
    public class LocalBinder extends Binder {
        public AliveService getService() {
            return AliveService.this;
        }
    }
}
