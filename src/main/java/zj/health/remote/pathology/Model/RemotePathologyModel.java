package zj.health.remote.pathology.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of the pathology case list and the hospitals to filter by. Missing arrays give empty lists.
 */
public class RemotePathologyModel {
    public ArrayList<RPlistModel> list_case = new ArrayList<RPlistModel>();
    public ArrayList<RPdoctorModel> list_hospital = new ArrayList<RPdoctorModel>();

    public RemotePathologyModel(JSONObject jsonObject) {
        JSONArray cases = jsonObject.optJSONArray("list_case");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            list_case.add(new RPlistModel(cases.optJSONObject(i)));
        }
        JSONArray hospitals = jsonObject.optJSONArray("list_hospital");
        for (int i = 0; hospitals != null && i < hospitals.length(); i++) {
            list_hospital.add(new RPdoctorModel(hospitals.optJSONObject(i)));
        }
    }
}
