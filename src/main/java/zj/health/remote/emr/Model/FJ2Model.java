package zj.health.remote.emr.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answer of /Doctor/GetConsultResources: the consultation's attachments. A missing array gives an empty list.
 */
public class FJ2Model {
    public ArrayList<FJ2LISTModel> list = new ArrayList<FJ2LISTModel>();

    public FJ2Model(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("list");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            list.add(new FJ2LISTModel(rows.optJSONObject(i)));
        }
    }
}
