/*
 * Parses a diagnosis report: three text fields are copied with optString, and each element of
 * slide_picture_list becomes a Picture whose only value is url. The findings key is read as
 * gennerally_see, not the generally_see a pathology case uses. A missing picture array gives an
 * empty list.
 */
package zj.health.remote.pathology.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A case report (imaging and pathology): findings, opinion, time and the report's slide pictures.
 */
public class RPZDBGModel {
    public String gennerally_see, diagnosis, diagnosis_time;
    public ArrayList<Picture> slide_picture_list = new ArrayList<Picture>();

    public RPZDBGModel(JSONObject jsonObject) {
        gennerally_see = jsonObject.optString("gennerally_see");
        diagnosis = jsonObject.optString("diagnosis");
        diagnosis_time = jsonObject.optString("diagnosis_time");
        JSONArray pictures = jsonObject.optJSONArray("slide_picture_list");
        for (int i = 0; pictures != null && i < pictures.length(); i++) {
            slide_picture_list.add(new Picture(pictures.optJSONObject(i)));
        }
    }

    public static class Picture {
        public String url;

        public Picture(JSONObject jsonObject) {
            url = jsonObject.optString("url");
        }
    }
}
