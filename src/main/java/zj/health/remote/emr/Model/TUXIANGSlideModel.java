/*
 * Reads a slide's thumbnail address, apply time and full slide address as text. Keys missing from
 * the object read as empty strings.
 */
package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One imaging slide of the record.
 */
public class TUXIANGSlideModel {
    public String thumbnail_url, apply_time, slide_url;

    public TUXIANGSlideModel(JSONObject jsonObject) {
        thumbnail_url = jsonObject.optString("thumbnail_url");
        apply_time = jsonObject.optString("apply_time");
        slide_url = jsonObject.optString("slide_url");
    }
}
