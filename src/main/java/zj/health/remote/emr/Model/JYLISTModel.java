package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One lab report; details holds the JSON array of its result rows as text.
 */
public class JYLISTModel {
    public String assay_no, assay_name, details;

    public JYLISTModel(JSONObject jsonObject) {
        assay_no = jsonObject.optString("assay_no");
        assay_name = jsonObject.optString("assay_name");
        details = jsonObject.optString("details");
    }
}
