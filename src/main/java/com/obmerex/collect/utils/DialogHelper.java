/*
 * Creates the collect library's loading dialog, returned unshown.
 */
package com.obmerex.collect.utils;

import android.app.Dialog;
import android.content.Context;

import com.obmerex.collect.widget.LoadingDialog;

/**
 * Dialogs of the collect library.
 */
public class DialogHelper {
    public static Dialog loadingDialog(Context context) {
        return new LoadingDialog(context);
    }
}
