/*
 * Builds dialogs without showing them: a loading spinner and alert dialogs whose title, message
 * and button labels default to string resources. The short overloads look up the tip title and the
 * ok or cancel text, then delegate to the full confirm or message variant, where a null label
 * leaves that button out. Callers must call show() on the returned Dialog.
 */
package com.lanbevo.waplink.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanbevo.waplink.R;
import com.lanbevo.waplink.utils.ActivityUtils;
import com.lanbevo.waplink.utils.SharePreUtils;

/**
 * <p/>
 * Dialog帮助类
 *
 */
public final class DialogHelper {
    /**
     * Static factories only; the class is never instantiated.
     */
    private DialogHelper() {
    }

    public static Dialog loadingDialog(Context context) {
        return loadingDialog(context, R.string.interhos_dialog_loading);
    }

    /**
     * The dialog is only created here; its layout is built on the first show().
     */
    public static Dialog loadingDialog(Context context, int resId) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setResId(resId);
        return dialog;
    }

    public static Dialog confirm(Context context, String mes, DialogInterface.OnClickListener listener) {
        String title = context.getString(R.string.interhos_tip);
        String ok = context.getString(R.string.interhos_tip_ok);
        return confirm(context, title, mes, listener, ok);
    }

    /**
     * With ok null the dialog has no button at all.
     */
    public static Dialog confirm(Context context, String title, String mes, DialogInterface.OnClickListener listener, String ok) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(mes);
        if (ok != null) {
            b.setPositiveButton(ok, listener);
        }
        return b.create();
    }

    public static Dialog message(Context context, String mes, DialogInterface.OnClickListener listener) {
        String title = context.getString(R.string.interhos_tip);
        String ok = context.getString(R.string.interhos_tip_ok);
        String cancel = context.getString(R.string.interhos_tip_cancel);
        // The cancel listener is null, so the negative button only closes the dialog.
        return message(context, title, mes, listener, null, ok, cancel);
    }

    public static Dialog message(Context context, String title, String mes, DialogInterface.OnClickListener listener) {
        String ok = context.getString(R.string.interhos_tip_ok);
        String cancel = context.getString(R.string.interhos_tip_cancel);
        return message(context, title, mes, listener, null, ok, cancel);
    }

    /**
     * Each button is added only when its label is non-null; a button with a null listener still
     * closes the dialog on click.
     */
    public static Dialog message(Context context, String title, String mes, DialogInterface.OnClickListener oklistener, DialogInterface.OnClickListener cancellistener, String ok, String cancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(mes);
        if (ok != null) {
            b.setPositiveButton(ok, oklistener);
        }
        if (cancel != null) {
            b.setNegativeButton(cancel, cancellistener);
        }
        return b.create();
    }

    public static Dialog autoMessage(final Context context) {
        // The positive button calls ActivityUtils.selfStartManagerSettingIntent, and the negative
        // one saves SETTING_INFO_AUTO_STATE_2 through SharePreUtils. context is final because both
        // anonymous listeners capture it.
        return message(context, context.getString(R.string.interhos_tip), context.getString(R.string.interhos_dialog_auto_tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtils.selfStartManagerSettingIntent(context);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePreUtils.saveAutoProcess(context, SharePreUtils.SETTING_INFO_AUTO_STATE_2);
            }
        }, context.getString(R.string.interhos_dialog_auto_ok), context.getString(R.string.interhos_dialog_auto_cancel));
    }
}
