/*
 * Holds one row of the consultation list as text. Through optString, any key missing from the
 * object reads as an empty string, not null, so the fields can be shown without checks.
 */
package zj.health.remote.consult.Model;

import org.json.JSONObject;

public class YCHZListModel {

    public String ac_id, s_id, ac_purpose, status_text, a_ShortHosName, a_Name, ai_time;

    public YCHZListModel(JSONObject jsonObject) {
        ac_id = jsonObject.optString("ac_id");
        s_id = jsonObject.optString("s_id");
        ac_purpose = jsonObject.optString("ac_purpose");
        status_text = jsonObject.optString("status_text");
        a_ShortHosName = jsonObject.optString("a_ShortHosName");
        a_Name = jsonObject.optString("a_Name");
        ai_time = jsonObject.optString("ai_time");
    }
}
