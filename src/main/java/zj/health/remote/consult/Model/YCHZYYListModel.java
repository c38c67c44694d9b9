/*
 * Reads an answer's hospital choices from its "yylblist" array into YCHZYYModel entries, each with
 * an id and a short name. A missing array leaves the list empty.
 */
package zj.health.remote.consult.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊医院列表
 */
public class YCHZYYListModel {

    public List<YCHZYYModel> yylblist = new ArrayList<>();

    public YCHZYYListModel(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("yylblist");
        for (int i = 0; array != null && i < array.length(); i++) {
            yylblist.add(new YCHZYYModel(array.optJSONObject(i)));
        }
    }

    /**
     * One hospital; keys missing from the object read as empty strings.
     */
    public static class YCHZYYModel {
        public String Id, ShortHosName;

        public YCHZYYModel(JSONObject jsonObject) {
            Id = jsonObject.optString("Id");
            ShortHosName = jsonObject.optString("ShortHosName");
        }
    }
}
