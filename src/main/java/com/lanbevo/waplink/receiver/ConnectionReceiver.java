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
        String tip = "";
        InterHosLogUtils.log("currentNetWork State : " + currentNetWork);
        switch (currentNetWork) {
            case 0:
                tip = context.getString(R.string.interhos_network_nowork);
                break;
            case 1:
                tip = context.getString(R.string.interhos_network_change_tip, "Wifi");
                break;
            case 2:
                tip = context.getString(R.string.interhos_network_change_tip, "2G");
                break;
            case 3:
                tip = context.getString(R.string.interhos_network_change_tip, "3G");
                break;
            case 4:
                tip = context.getString(R.string.interhos_network_change_tip, "4G");
                break;
            default:
                tip = context.getString(R.string.interhos_network_nowork);
                break;
        }
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
