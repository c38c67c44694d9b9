/*
 * Posts a JSON object to a URL on a background thread and hands the parsed JSON reply to an
 * optional callback on the main thread. onTaskBegin fires before the request and onTaskFinish
 * after it with the result. HTTP status 400 or above, network errors, timeouts and bodies that are
 * not a JSON object all become an error object with code -1 and a message, so the callback never
 * receives null. The callback must be set before execute to receive onTaskBegin.
 */
package com.tencent.qcloud.suixinbo.task;

import android.os.AsyncTask;

import com.tencent.qcloud.suixinbo.utils.SxbLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以JSON提交数据到apiUrl，返回解析后的JSON；失败时返回 {"code":-1,"msg":错误}，从不为null
 */
public class RequestDataTask extends AsyncTask<Void, Void, JSONObject> {
    private static final String TAG = "RequestDataTask";
    /**
     * In milliseconds (15 s), applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    private String apiUrl;
    private JSONObject param;
    private TaskCallBack callBack;

    public RequestDataTask(String apiUrl, JSONObject param) {
        this.apiUrl = apiUrl;
        this.param = param;
    }

    public void setRequestCallBack(TaskCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        if (callBack != null) callBack.onTaskBegin();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(apiUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // The body is param's JSON text encoded as UTF-8; a null param throws and ends as an
            // error result.
            out.write(param.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Error responses come from the error stream, which may be null; the read loop and
            // close then skip it and the body stays empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) != -1) body.write(buf, 0, n);
            if (in != null) in.close();
            String text = body.toString("UTF-8");
            SxbLog.d(TAG, apiUrl + " " + code + " " + text);
            // The body is logged even for errors; status 500, for example, yields
            // {"code":-1,"msg":"HTTP 500"}.
            if (code >= 400) return error("HTTP " + code);
            return new JSONObject(text);
        } catch (Exception e) {
            // Covers bad URLs, I/O failures, timeouts and bodies that are not a JSON object; the
            // message is the exception's toString.
            return error(e.toString());
        } finally {
            // Runs on every path, including the error returns.
            if (conn != null) conn.disconnect();
        }
    }

    private static JSONObject error(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        if (callBack != null) callBack.onTaskFinish(data);
    }

    public interface TaskCallBack {
        void onTaskBegin();

        void onTaskFinish(JSONObject data);
    }
}
