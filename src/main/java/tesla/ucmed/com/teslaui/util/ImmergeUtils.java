/*
 * Gives the status bar a solid colour on Lollipop and later; older systems are left as they are.
 */
package tesla.ucmed.com.teslaui.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Gives the status bar the page's colour.
 */
public class ImmergeUtils {
    public static void immerge(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucent status must be off and system bar backgrounds drawn, or the colour set
            // below has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
