/*
 * Reads one row of the pathology case list: all seven values are copied as text, so missing keys
 * give empty strings and case_status is not parsed.
 */
package zj.health.remote.pathology.Model;

import org.json.JSONObject;

public class RPlistModel {
    public String name, case_status, hospital_name, doctor_name, time, case_id, s_id;

    public RPlistModel(JSONObject jsonObject) {
        name = jsonObject.optString("name");
        case_status = jsonObject.optString("case_status");
        hospital_name = jsonObject.optString("hospital_name");
        doctor_name = jsonObject.optString("doctor_name");
        time = jsonObject.optString("time");
        case_id = jsonObject.optString("case_id");
        s_id = jsonObject.optString("s_id");
    }
}
