/*
 * Reads one row of a referral list with the same seven-field shape as TWlistInModel, except that
 * the hospital comes from hospital_in. Absent keys give empty strings.
 */
package zj.health.remote.trans.Model;

import org.json.JSONObject;

public class TWlistOutModel {
    public String id, name, status, hospital_in, department_in, department_out, apply_out_time;

    public TWlistOutModel(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        status = jsonObject.optString("status");
        hospital_in = jsonObject.optString("hospital_in");
        department_in = jsonObject.optString("department_in");
        department_out = jsonObject.optString("department_out");
        apply_out_time = jsonObject.optString("apply_out_time");
    }
}
