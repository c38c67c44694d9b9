package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the IM chat-record server (seed im.json: "history", the stored chat records of
 * each union and group; "reads", the read reports received): /v2/history_query answers the
 * records of a group older than begindate, newest first, a page at a time; /v2/chat_read keeps
 * the read report a chat screen posts.
 */
public class ImApi implements HospitalServer.Api {

    @Override
    public void register(HospitalServer server, final JSONObject seed) {
        server.route("/v2/history_query", new HospitalServer.Handler() {
            public JSONObject handle(HospitalServer.Request r) {
                return history(seed.getJSONArray("history"), r.args);
            }
        });
        server.route("/v2/chat_read", new HospitalServer.Handler() {
            public JSONObject handle(HospitalServer.Request r) {
                if (r.arg("toaccount") == null || r.arg("account") == null) {
                    return HospitalServer.fail("toaccount and account are required");
                }
                JSONObject read = new JSONObject(true);
                read.put("toaccount", r.arg("toaccount"));
                read.put("account", r.arg("account"));
                read.put("read_time", System.currentTimeMillis() / 1000);
                seed.getJSONArray("reads").add(read);
                return HospitalServer.ok();
            }
        });
    }

    private static JSONObject history(JSONArray all, JSONObject args) {
        String union = args.getString("Unionid");
        String group = args.getString("toaccount");
        if (union == null || group == null) {
            return HospitalServer.fail("Unionid and toaccount are required");
        }
        // records are stamped "yyyy-MM-ddTHH:mm:ss"; the client asks with "yyyy-MM-dd HH:mm:ss"
        String before = args.getString("begindate") == null ? "" : args.getString("begindate").replace(' ', 'T');
        List<JSONObject> found = new ArrayList<>();
        for (Object o : all) {
            JSONObject record = (JSONObject) o;
            if (union.equals(record.getString("union_id")) && group.equals(record.getString("to_account"))
                    && (before.isEmpty() || record.getString("msg_timestamp").compareTo(before) < 0)) {
                found.add(record);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("msg_timestamp").compareTo(a.getString("msg_timestamp"));
            }
        });
        JSONObject page = new JSONObject(true);
        page.put("page_no", args.getString("currentpage"));
        page.put("page_size", args.getString("pagesize"));
        JSONObject answer = HospitalServer.ok();
        answer.put("data", HospitalServer.page(found, page));
        return answer;
    }
}
