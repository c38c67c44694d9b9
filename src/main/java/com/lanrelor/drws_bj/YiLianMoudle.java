/*
 * Declares a Weex module with no members beyond those of WXModule.
 */
package com.lanrelor.drws_bj;

import com.taobao.weex.common.WXModule;

public class YiLianMoudle extends WXModule {

}
