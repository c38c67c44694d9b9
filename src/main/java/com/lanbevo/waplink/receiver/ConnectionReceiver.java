/*
 * On each broadcast it receives, asks NetWorkUtils for the current network type, logs it, and
 * shows a short toast naming the type or saying there is no network.
 */
package com.lanbevo.waplink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.lanbevo.waplink.utils.NetWorkUtils;

/**
 * 网络切换判断
 */

public class ConnectionReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentNetWork = NetWorkUtils.getAPNType(context);
        // Starts empty, but every switch branch assigns it before the toast.
        String tip = "";
        InterHosLogUtils.log("currentNetWork State : " + currentNetWork);
        // Wifi, 2G, 3G and 4G share one format string with the type name inserted; NETWORK_NONE
        // and any value not listed both give the no-network text.
        switch (currentNetWork) {
            case NetWorkUtils.NETWORK_NONE:
                tip = context.getString(R.string.interhos_network_nowork);
                break;
            case NetWorkUtils.NETWORK_WIFI:
                tip = context.getString(R.string.interhos_network_change_tip, "Wifi");
                break;
            case NetWorkUtils.NETWORK_2G:
                tip = context.getString(R.string.interhos_network_change_tip, "2G");
                break;
            case NetWorkUtils.NETWORK_3G:
                tip = context.getString(R.string.interhos_network_change_tip, "3G");
                break;
            case NetWorkUtils.NETWORK_4G:
                tip = context.getString(R.string.interhos_network_change_tip, "4G");
                break;
            default:
                tip = context.getString(R.string.interhos_network_nowork);
                break;
        }
        // The toast is shown on every broadcast, whether or not the network type differs from
        // before.
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
