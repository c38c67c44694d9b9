/* Stand-in for the Weex SDK: the built-in "navigator" module; pop closes the page's activity. */
package com.taobao.weex.appfram.navigator;

import android.app.Activity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXNavigatorModule extends WXModule {
    @JSMethod
    public void pop(String param, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
            if (callback != null) {
                callback.invoke("WX_SUCCESS");
            }
        } else if (callback != null) {
            callback.invoke("WX_FAILED");
        }
    }
}
