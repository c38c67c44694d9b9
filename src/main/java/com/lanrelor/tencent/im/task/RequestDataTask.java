package com.lanrelor.tencent.im.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * POST 一个 JSON 请求，结果（失败时为空对象）回到主线程
 */
public class RequestDataTask {
    private static final String TAG = "RequestDataTask";

    String url;
    JSONObject params;
    TaskCallBack callBack;

    public RequestDataTask(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    public void setRequestCallBack(TaskCallBack callBack) {
        this.callBack = callBack;
    }

    public void execute() {
        if (callBack != null) {
            callBack.onTaskBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = request();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onTaskFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    private JSONObject request() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(params.toString().getBytes("UTF-8"));
            os.close();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            return new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "request " + url + " failed: " + e);
            return new JSONObject();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface TaskCallBack {
        void onTaskBegin();

        void onTaskFinish(JSONObject jsonObject);
    }
}
