/* Stand-in for the Weex SDK: the checked exception of module/component registration. */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
