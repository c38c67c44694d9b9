/* Stand-in for the Weex SDK: a JS function handed to a module method. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
