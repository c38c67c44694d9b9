package zj.health.remote.trans.Model;

import org.json.JSONObject;

/**
 * Answer of api.turn.patient.infor: the referral's details under "list".
 */
public class TWInPatientlistModel {
    public TWInPatientDatailModel datailModel;

    public TWInPatientlistModel(JSONObject jsonObject) {
        datailModel = new TWInPatientDatailModel(jsonObject.optJSONObject("list"));
    }
}
