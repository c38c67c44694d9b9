/*
 * Creates LoadingDialog instances, either with the default loading text resource or with a
 * caller-chosen string resource; the private constructor keeps the class static-only.
 */
package com.tencent.widget;

import android.app.Dialog;
import android.content.Context;

import com.tencent.qcloud.common.R;

public final class DialogHelper {

    private DialogHelper() {
    }

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, R.string.tencent_dialog_loading);
    }

    public static Dialog loadingDialog(Context context, int resId) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setResId(resId);
        return dialog;
    }
}
