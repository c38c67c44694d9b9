package zj.health.remote.image.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.remote.pathology.Model.RPdoctorModel;

/**
 * One page of the imaging case list and the hospitals to filter by. Missing arrays give empty lists.
 */
public class RemoteImageModel {
    public ArrayList<YXlistModel> list_case = new ArrayList<YXlistModel>();
    public ArrayList<RPdoctorModel> list_hospital = new ArrayList<RPdoctorModel>();

    public RemoteImageModel(JSONObject jsonObject) {
        JSONArray cases = jsonObject.optJSONArray("list_case");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            list_case.add(new YXlistModel(cases.optJSONObject(i)));
        }
        JSONArray hospitals = jsonObject.optJSONArray("list_hospital");
        for (int i = 0; hospitals != null && i < hospitals.length(); i++) {
            list_hospital.add(new RPdoctorModel(hospitals.optJSONObject(i)));
        }
    }
}
