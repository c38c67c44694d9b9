/*
 * Receives the push SDK's callbacks through its base receiver class. Pass-through text messages
 * are logged and handed to MessageHelper.push, which decides whether to handle them silently or to
 * post a notification. Registration, unregistration and tag results, along with notification shown
 * and clicked events, are each turned into a log line through InterHosLogUtils.pushMessageLog. The
 * clicked callback also shows a toast and logs any "key" value found in the message's custom JSON.
 */
package com.lanbevo.waplink.receiver;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanbevo.waplink.utils.InterHosLogUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");


    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取消息内容
        String logText = "收到消息:" + message.toString();
        InterHosLogUtils.pushMessageLog(logText);
        show(context, logText);
        // All filtering, call handling and notification building happens in MessageHelper.
        MessageHelper.push(context, message);
    }

    // 注册结果 token
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        String text = "";
        // Callbacks arriving without a context or a result are ignored.
        if (context == null || message == null) {
            return;
        }
        // errorCode 0 is treated as success; any other value is appended to a failure text.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        InterHosLogUtils.pushMessageLog(text);
        show(context, text);
    }

    // 反注册结果
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same convention as registration: 0 means success, and any other code is appended to the
        // failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        InterHosLogUtils.pushMessageLog(text);
        show(context, text);

    }

    // 通知是否成功展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        InterHosLogUtils.pushMessageLog("+++++++++++++++++++++++++++++展示通知的回调 ， " + notifiShowedRlt.toString());

    }


    // 设置标签结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // The tag name is quoted in the log text, with the error code added on failure.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        InterHosLogUtils.pushMessageLog(text);
        show(context, text);

    }

    // 删除标签结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        InterHosLogUtils.pushMessageLog(text);
        show(context, text);

    }

    // 通知被点击回调
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // An action type other than 0 or 2 leaves text empty, so an empty line is logged at the
        // end.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击时回调
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除时回调
            text = "通知被清除 :" + message;
        }
        // This toast appears for every action type, including a cleared notification.
        Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();

        String customContent = message.getCustomContent();
        if ((customContent != null) && (customContent.length() != 0)) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    InterHosLogUtils.pushMessageLog("get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        InterHosLogUtils.pushMessageLog(text);
        show(context, text);
    }

    private void show(Context context, String text) {
    }
}
