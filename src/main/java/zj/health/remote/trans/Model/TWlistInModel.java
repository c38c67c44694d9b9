/*
 * Reads one row of a referral list, copying seven text values with optString. It names the
 * hospital through hospital_out and carries both department_in and department_out.
 */
package zj.health.remote.trans.Model;

import org.json.JSONObject;

public class TWlistInModel {
    public String id, name, status, hospital_out, department_in, department_out, apply_out_time;

    public TWlistInModel(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        status = jsonObject.optString("status");
        hospital_out = jsonObject.optString("hospital_out");
        department_in = jsonObject.optString("department_in");
        department_out = jsonObject.optString("department_out");
        apply_out_time = jsonObject.optString("apply_out_time");
    }
}
