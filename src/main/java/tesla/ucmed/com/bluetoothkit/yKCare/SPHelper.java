/*
 * Wraps one private preferences file, "ykcare_setting", for reading and writing boolean flags.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean settings of the health kit, kept in its own preferences file.
 */
public class SPHelper {
    private final SharedPreferences preferences;

    public SPHelper(Context context) {
        preferences = context.getSharedPreferences("ykcare_setting", Context.MODE_PRIVATE);
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        // apply changes memory at once and writes to disk in the background, so a read right after
        // already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
