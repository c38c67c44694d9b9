package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One attachment of a consultation: file name, address and thumbnail picture.
 */
public class FJ2LISTModel {
    public String file_name, file_url, thumbnail_url;

    public FJ2LISTModel(JSONObject jsonObject) {
        file_name = jsonObject.optString("file_name");
        file_url = jsonObject.optString("file_url");
        thumbnail_url = jsonObject.optString("thumbnail_url");
    }
}
