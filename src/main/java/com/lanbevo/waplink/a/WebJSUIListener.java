/*
 * Factory that the host app supplies through ConfigBuilder.setWebJSUIListener to build dialogs
 * requested by web pages. Each method receives the WebJSUtils helper and the name of the
 * JavaScript callback function. The select and confirm dialogs also receive a JSONObject of
 * options.
 */
package com.lanbevo.waplink.a;

import android.app.Dialog;

import com.lanbevo.waplink.utils.WebJSUtils;

import org.json.JSONObject;

public interface WebJSUIListener {
    /**
     * 创建自定义时间dialog
     *
     * @return
     */
    Dialog createCustomTimeDialog(WebJSUtils jsUtils, String callBackFuntionName);

    /**
     * 创建自定义日期dialog
     */
    Dialog createCustomDateDialog(WebJSUtils jsUtils, String callBackFuntionName);

    /**
     * 创建自定义框dialog
     */
    Dialog createCustomSelectDialog(WebJSUtils jsUtils, String callBackFuntionName, JSONObject jsonObject);

    /**
     * 创建自定义确定框
     */
    Dialog createCustomConfirmDialog(WebJSUtils jsUtls, String callBackFuntionName, JSONObject jsonObject);

    /**
     * 创建自定义进度框
     */
    Dialog createCustomLoadingDialog(WebJSUtils jsUtils, String callBackFuntionName);

}
