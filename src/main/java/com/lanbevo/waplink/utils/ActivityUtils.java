/*
 * Opens a settings screen for letting the app start on its own. For four manufacturers it targets
 * their own auto-start activity. If that is missing, or the phone is from another maker, it falls
 * back to the system app-details page.
 */
package com.lanbevo.waplink.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class ActivityUtils {

    /**
     * Opens the maker's auto-start settings where the phone has them, else the app's details page.
     */
    public static void selfStartManagerSettingIntent(Context context) {
        // Lower-cased and matched with contains, so "Xiaomi" or "HUAWEI" match; a null
        // manufacturer becomes "" and matches none.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        ComponentName component = null;
        if (maker.contains("huawei")) {
            component = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (maker.contains("xiaomi")) {
            component = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (maker.contains("oppo")) {
            component = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (maker.contains("vivo")) {
            component = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        }
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (component != null) {
            intent.setComponent(component);
            // The component may not exist on a given ROM, so a failed start falls through to the
            // generic page.
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached by every maker not listed above.
        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
