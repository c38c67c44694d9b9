/*
 * Reads one item's name, result, unit and reference range as text. Missing keys become empty
 * strings, which JYXQLISTAdapter shows as blanks.
 */
package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One result row of a lab report.
 */
public class JYXQLISTModel {
    public String item_name, result, unit, reference;

    public JYXQLISTModel(JSONObject jsonObject) {
        item_name = jsonObject.optString("item_name");
        result = jsonObject.optString("result");
        unit = jsonObject.optString("unit");
        reference = jsonObject.optString("reference");
    }
}
