package zj.health.remote.trans.Model;

import org.json.JSONObject;

/**
 * Answer of api.turn.patient.infor: the referral's details under "list".
 */
public class TWOutPatientlistModel {
    public TWOutPatientDatailModel datailModel;

    public TWOutPatientlistModel(JSONObject jsonObject) {
        datailModel = new TWOutPatientDatailModel(jsonObject.optJSONObject("list"));
    }
}
