/*
 * Caches the screen width in pixels; it stays 0 until init is called.
 */
package tesla.ucmed.com.teslaui.util;

import android.content.Context;

public class ScreenUtil {
    public static int DisplayWidth;

    public static void init(Context context) {
        DisplayWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
}
