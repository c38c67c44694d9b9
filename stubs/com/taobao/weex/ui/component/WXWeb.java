/* Stand-in for the Weex SDK: the built-in <web> component; no renderer is rebuilt, so it is only a registrable type. */
package com.taobao.weex.ui.component;

public class WXWeb {
}
