/*
 * Fetches video login parameters on a background thread and stores them in static QAVData fields
 * on the UI thread. doInBackground sends a request to the TLS_Login path under Constants.QAV_URL,
 * using FJZL_AppConfig.union_id and DoctorId, and returns the response body as one string.
 * onPostExecute parses that string as JSON. The task itself calls no listener, so other code reads
 * QAVData once the task has finished.
 */
package zj.health.remote.video;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import zj.health.remote.base.Constants;
import zj.health.remote.base.FJZL_AppConfig;

/**
 * 获取视频登录参数
 */
public class QAVTask extends AsyncTask<String, Void, String> {
    Context context;
    String userid;
    boolean isVideoAction = false;
    public QAVTask(Context context) {
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
    protected String doInBackground(String... s) {
        String strReturn = "";
        // execute must be given at least one string, because s[0] is read here. The request itself
        // is built from FJZL_AppConfig.DoctorId, not from this argument.
        userid = s[0];
        BufferedReader in = null;
        try {
            // The data parameter carries a small JSON object; for example, if DoctorId is 15, the
            // URL ends with ?data={"Userid":"15"}.
            String urlNameString =  Constants.QAV_URL+"/api/TLS_Login/"+FJZL_AppConfig.union_id+"?data={\"Userid\":\""+FJZL_AppConfig.DoctorId+"\"}";
            URL realUrl = new URL(urlNameString);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "close");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            // Lines are joined without separators, which is harmless for a JSON body.
            while ((line = in.readLine()) != null) {
                strReturn += line;
            }
        } catch (Exception e) {
            // Any failure is only logged, so the method returns whatever was read before it, often
            // an empty string.
            Log.v("HttpClient", "e");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                Log.v("HttpClient", "e2");
            }
        }

        if (Constants.isDebug) {
            Log.v("HttpClient", "doInBackground" + "=" + strReturn);
        }
        return strReturn;
    }
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // An empty or non-JSON result makes the constructor throw JSONException, which is
            // caught below, and QAVData keeps its previous values.
            JSONObject obj=new JSONObject(result);
            // classid, a number or a string of digits, is read first: without it the answer is
            // an error and getInt throws JSONException before any field changes.
            QAVData.classid=obj.getInt("classid");
           // optString returns "" for a missing key instead of throwing, so once classid is read,
           // these four assignments always complete.
           QAVData.appid=obj.optString("appid");
            QAVData.sig=obj.optString("sig");
            QAVData.result=obj.optString("result");
            QAVData.type=obj.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
