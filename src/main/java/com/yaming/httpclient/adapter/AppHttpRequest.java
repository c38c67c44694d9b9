/*
 * Sends one form-encoded POST on a shared thread pool and hands the outcome back on the main
 * thread. request() reads the client's address and builds the body on the calling thread, post()
 * runs on a worker, and deliver() runs on the main looper, where it picks between
 * parse-then-result and failure.
 */
package com.yaming.httpclient.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yaming.httpclient.AppHttpClient;
import com.yaming.httpclient.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to the app-wide client's address (read when request() is called). Wire format: a POST with a form-encoded body
 * (UTF-8) holding "api_name" (only when not empty) and every added parameter; a JSONObject or
 * JSONArray goes as its JSON text, other values as String.valueOf. The answer is one JSON object;
 * it goes as it is to the callback's parse and then result, on the main thread, whatever its
 * ret_code. No answer, an HTTP error or a body that is not a JSON object goes to failure.
 */
public class AppHttpRequest<T> {

    private static final String TAG = "AppHttpRequest";
    /**
     * Cached pool: a request that finds no idle thread gets a new one, so several requests can run
     * at once and finish in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback method runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestCallback<T> callback;
    /**
     * Insertion order is kept, so adding a key again replaces its value but keeps its first
     * position in the body.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String apiName;

    public AppHttpRequest(Activity activity, RequestCallback<T> callback) {
        this.callback = callback;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void add(String key, Object value) {
        params.put(key, value);
    }

    public void request() {
        final String url = AppHttpClient.getInstance().getUrl();
        // Built here, before the worker starts, so add() calls made after request() do not change
        // this request's body.
        final String body = body();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                String error;
                try {
                    text = post(url, body);
                    error = null;
                } catch (Exception e) {
                    Log.w(TAG, url + ": " + e);
                    error = "网络请求失败：" + e.getMessage();
                }
                // Exactly one of answer and message is non-null, and deliver relies on that to
                // pick its branch.
                final String answer = text;
                final String message = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(answer, message);
                    }
                });
            }
        });
    }

    private void deliver(String answer, String error) {
        if (error != null) {
            callback.failure(error);
            return;
        }
        T result;
        try {
            // A JSONException from here, whether thrown by the JSONObject constructor or inside
            // parse, gives the format message; any other exception, AppPaserException included,
            // gives the parse message.
            result = callback.parse(new JSONObject(answer));
        } catch (JSONException e) {
            callback.failure("服务器返回数据格式错误");
            return;
        } catch (Exception e) {
            Log.w(TAG, "parse", e);
            callback.failure("数据解析失败");
            return;
        }
        // Called outside the try, so an exception thrown by result is not turned into a failure.
        callback.result(result);
    }

    private String body() {
        StringBuilder sb = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(apiName)) {
                sb.append("api_name=").append(URLEncoder.encode(apiName, "UTF-8"));
            }
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) continue;
                // The separator goes before every pair except the first one written: apiName "a"
                // and x=1 give "api_name=a&x=1", while an empty apiName gives just "x=1".
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.getBytes("UTF-8");
            // The length is in UTF-8 bytes, not characters, because a non-ASCII character takes
            // several bytes.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            int code = conn.getResponseCode();
            // Only 2xx passes: a 304 gives 3, so it throws "HTTP 304", which request() turns into
            // a failure.
            if (code / 100 != 2) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Collects every byte before decoding, so a multi-byte character split across two
            // reads stays whole.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
