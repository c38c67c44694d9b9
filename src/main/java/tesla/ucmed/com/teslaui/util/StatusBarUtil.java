/*
 * Switches the status bar icons between dark and light on Android 6.0 and later, and does nothing
 * on older versions.
 */
package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar text (light mode) for light pages, white text (dark mode) otherwise.
 */
public class StatusBarUtil {
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is set or cleared; every other visibility flag already
            // on the decor view is kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void StatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
