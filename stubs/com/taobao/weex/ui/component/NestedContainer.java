/* Stand-in for the Weex SDK: the host of a nested instance. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public interface NestedContainer {
    interface OnNestedInstanceEventListener {
    }

    void setOnNestEventListener(OnNestedInstanceEventListener listener);

    ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();
}
