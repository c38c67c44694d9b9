/* Stand-in for the Weex SDK: base of native modules; the bridge sets the calling instance before each call. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
