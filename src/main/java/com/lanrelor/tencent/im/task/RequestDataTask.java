/*
 * Reuses the video module's JSON POST task here, passing the URL and parameters straight through.
 */
package com.lanrelor.tencent.im.task;

import org.json.JSONObject;

/**
 * POST 一个 JSON 请求，结果（从不为 null）回到主线程：与视频模块的同一个任务
 */
public class RequestDataTask extends com.tencent.qcloud.suixinbo.task.RequestDataTask {

    public RequestDataTask(String url, JSONObject params) {
        super(url, params);
    }
}
