/*
 * View helpers for switching between visible and gone and for showing or hiding the soft keyboard.
 */
package com.lanrelor.tencent.im.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void setGone(View view, boolean gone) {
        // Gone also gives up the view's layout space, unlike INVISIBLE.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示软键盘
     */
    public static void showInputPanel(Activity activity) {
        // The keyboard targets the focused view; with no focused view, nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputPanel(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the focused view's window token with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
