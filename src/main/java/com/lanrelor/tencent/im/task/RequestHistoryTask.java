/*
 * Pages through server-side chat history for one conversation. The constructor fixes the URL and
 * the first-page parameters. requestIndex starts a RequestDataTask whose callbacks mark the
 * request busy, then parse the reply into CustomerMessageModel records, copy each entry's routing
 * fields onto them and hand the list to ChatView. The page number grows only after a non-empty
 * reply, and requestNext rebuilds the parameters with it.
 */
package com.lanrelor.tencent.im.task;

import com.tencent.qcloud.sdk.ManagerConstant;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanrelor.tencent.im.utils.ParseUtils;
import com.lanrelor.tencent.im.utils.UrlUtils;
import com.lanrelor.tencent.im.viewpresent.ChatView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHistoryTask implements RequestDataTask.TaskCallBack {

    public static final SimpleDateFormat ymdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    int pageSize = 20;//每页条数
    int pageCount = 1;//页码
    boolean isRequestPage = false;//正在请求中

    ChatView chatView;
    RequestDataTask requestDataTask;
    String identify;

    String url;
    JSONObject params;

    String time;

    public RequestHistoryTask(ChatView chatView, String identify, String time) {
        this.chatView = chatView;
        this.identify = identify;
        this.time = time;
        url = UrlUtils.getHistoryUrl();
        params = UrlUtils.getHistoryRequest(identify, time, pageCount, pageSize);
    }

    /**
     * params holds the page number from when it was built, so it must be rebuilt here to pick up
     * the page advanced by onTaskFinish.
     */
    public RequestHistoryTask requestNext(String time) {
        this.time = time;
        params = UrlUtils.getHistoryRequest(identify, time, pageCount, pageSize);
        requestIndex();
        return this;
    }


    public void requestIndex() {
        if (isCanRequest()) {
            requestDataTask = new RequestDataTask(url, params);
            requestDataTask.setRequestCallBack(this);
            requestDataTask.execute();
        }
    }

    private boolean isCanRequest() {
        // No request starts without a configured URL, a nonzero UNIONID and no reply still
        // pending.
        return (ManagerConstant.URL != null && ManagerConstant.UNIONID != 0 && !isRequestPage);
    }

    @Override
    public void onTaskBegin() {
        // Set here and cleared in onTaskFinish, so calls to requestIndex in between are ignored.
        isRequestPage = true;
    }

    @Override
    public void onTaskFinish(JSONObject json) {
        isRequestPage = false;
        JSONArray jsonArray = null;
        String data = json.optString("data");
        // The Java literal is two backslash characters, and every such pair is removed before
        // parsing.
        data = data.replace("\\\\", "");
        try {
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<CustomerMessageModel> list = new ArrayList<CustomerMessageModel>();

        if (jsonArray != null && jsonArray.length() >= 1) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                JSONArray array = jsonObj.optJSONArray("chats_detail");
                // Marks where this entry's parsed records begin, so the loop below writes routing
                // fields only onto them.
                int start = list.size();
                ParseUtils.parseList(list, array, CustomerMessageModel.class);
                for (int j = start; j < list.size(); j++) {
                    CustomerMessageModel model = list.get(j);
                    model.union_id = jsonObj.optString("union_id");
                    model.f_id = jsonObj.optString("f_id");
                    model.c_id = jsonObj.optString("c_id");
                    model.from_account = jsonObj.optString("from_account");
                    model.msg_seq = jsonObj.optString("msg_seq");
                    // Only the last record of each entry receives msg_timestamp, with the "T"
                    // separator replaced by a space.
                    if (j == list.size() - 1) {
                        model.msg_timestamp = jsonObj.optString("msg_timestamp").replace("T", " ");
                    }

                }

            }
            chatView.showMessage(list);
            pageCount++;
        } else {
            chatView.showMessage(list);
        }
    }
}
