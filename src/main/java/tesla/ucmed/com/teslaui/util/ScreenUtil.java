package tesla.ucmed.com.teslaui.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int DisplayWidth;
    public static int DisplayHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayWidth = metrics.widthPixels;
        DisplayHeight = metrics.heightPixels;
    }
}
