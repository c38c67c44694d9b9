/*
 * Parses a referral list answer: each element of list becomes a TWlistInModel row, and each
 * element of list_hospital becomes an RPdoctorModel, the hospital type the case lists also use.
 * These rows carry hospital_out, where the out-list rows carry hospital_in. A missing array leaves
 * its list empty.
 */
package zj.health.remote.trans.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import zj.health.remote.pathology.Model.RPdoctorModel;

/**
 * The referral list and the hospitals to filter by. Missing arrays give empty lists.
 */
public class TWTurnInModel {
    public ArrayList<TWlistInModel> list = new ArrayList<TWlistInModel>();
    public ArrayList<RPdoctorModel> list_hospital = new ArrayList<RPdoctorModel>();

    public TWTurnInModel(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("list");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            list.add(new TWlistInModel(rows.optJSONObject(i)));
        }
        JSONArray hospitals = jsonObject.optJSONArray("list_hospital");
        for (int i = 0; hospitals != null && i < hospitals.length(); i++) {
            list_hospital.add(new RPdoctorModel(hospitals.optJSONObject(i)));
        }
    }
}
