package com.bbframework.lanrelor.bbstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.WXEnvironment;

/**
 * Key-value storage of the app in one preferences file, on the Application the Weex engine was initialised with.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "bbstorage";

    private static SharedPreferences getPreferences() {
        return WXEnvironment.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key is absent. */
    public static Object get(String key) {
        return getPreferences().getAll().get(key);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
