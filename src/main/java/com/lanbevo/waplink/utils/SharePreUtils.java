/*
 * Saves and reads one int, the auto-process state, in the private preferences file setting_info.
 */
package com.lanbevo.waplink.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtils {
    public static final String SETTING_INFO = "setting_info";
    public static final String SETTING_INFO_AUTO_PROCESS = "setting_info_auto_process";

    /**
     * Three state values 0 to 2; saveAutoProcess does not check the range.
     */
    public static final int SETTING_INFO_AUTO_STATE_1 = 0;
    public static final int SETTING_INFO_AUTO_STATE_2 = 1;
    public static final int SETTING_INFO_AUTO_STATE_3 = 2;

    public static void saveAutoProcess(Context context, int state) {
        SharedPreferences settings = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = settings.edit();
        editor.putInt(SETTING_INFO_AUTO_PROCESS, state);
        // commit writes synchronously and its boolean result is ignored.
        editor.commit();
    }

    public static int getAutoProcess(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTING_INFO,
                Context.MODE_PRIVATE);
        // Returns 0, equal to SETTING_INFO_AUTO_STATE_1, when nothing has been saved.
        return settings.getInt(SETTING_INFO_AUTO_PROCESS,0);
    }
}
