package zj.health.remote.trans.Model;

import org.json.JSONObject;

/**
 * The same referral details as the "out" side, plus the referral's id and the patient's record id
 * that the "in" detail hands to the medical record.
 */
public class TWInPatientDatailModel extends TWOutPatientDatailModel {
    public String id, lanrelor_clinic_id;

    public TWInPatientDatailModel(JSONObject jsonObject) {
        super(jsonObject);
        id = jsonObject.optString("id");
        lanrelor_clinic_id = jsonObject.optString("lanrelor_clinic_id");
    }
}
