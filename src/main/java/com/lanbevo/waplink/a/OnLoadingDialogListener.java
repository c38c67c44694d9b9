/*
 * Loading dialog contract: text int, show, typed result, Message-based dismiss.
 */
package com.lanbevo.waplink.a;

import android.os.Message;

public interface OnLoadingDialogListener<E> {
    int getLoadingText();

    void onLoadFinish(E result);

    void show();

    void dismiss(Message msg);
}
