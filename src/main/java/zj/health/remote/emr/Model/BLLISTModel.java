/*
 * Reads one report's name, times, result and conclusion as text. ParseUtil builds this model by
 * reflection, so the public JSONObject constructor must stay.
 */
package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One examination report.
 */
public class BLLISTModel {
    public String check_name, update_time, check_time, check_result, check_conclusion;

    /**
     * Keys missing from the object read as empty strings.
     */
    public BLLISTModel(JSONObject jsonObject) {
        check_name = jsonObject.optString("check_name");
        update_time = jsonObject.optString("update_time");
        check_time = jsonObject.optString("check_time");
        check_result = jsonObject.optString("check_result");
        check_conclusion = jsonObject.optString("check_conclusion");
    }
}
