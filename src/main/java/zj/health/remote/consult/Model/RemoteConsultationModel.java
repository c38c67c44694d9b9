/*
 * Holds the consultation list of an answer, with one YCHZListModel for each entry of its "list"
 * array. A missing array leaves the list empty.
 */
package zj.health.remote.consult.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteConsultationModel {

    public List<YCHZListModel> list = new ArrayList<>();

    public RemoteConsultationModel(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new YCHZListModel(array.optJSONObject(i)));
        }
    }
}
