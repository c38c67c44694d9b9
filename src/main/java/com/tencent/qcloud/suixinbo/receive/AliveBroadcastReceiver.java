/*
 * Starts AliveService whenever a broadcast reaches this receiver. The action is only logged, so
 * the service is started the same way whatever the action is; which actions arrive depends on how
 * the receiver is registered.
 */
package com.tencent.qcloud.suixinbo.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.qcloud.suixinbo.service.AliveService;

/**
 * 广播接收器, 用于停留app时存活
 */
public class AliveBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "AliveBroadcastReceiver";


    public AliveBroadcastReceiver() {
        Log.i(TAG, "<<<<<< broadcast create ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "<<<<<< broadcast intent action : " + intent.getAction());
        // The intent names AliveService by class and uses the application context, so every call
        // to onReceive issues the same start request.
        Intent aliveIntent = new Intent(context.getApplicationContext(), AliveService.class);
        context.startService(aliveIntent);
    }
}
