/*
 * Shows a short toast from a string resource.
 */
package com.obmerex.collect.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from string resources.
 */
public class Toaster {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
