package zj.health.remote.pathology.Model;

import org.json.JSONObject;

/**
 * One hospital of a case list's "list_hospital" (also used by the imaging and referral lists).
 */
public class RPdoctorModel {
    public String hospital_name, hospital_id;

    public RPdoctorModel(JSONObject jsonObject) {
        hospital_name = jsonObject.optString("hospital_name");
        hospital_id = jsonObject.optString("hospital_id");
    }
}
