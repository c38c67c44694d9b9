/*
 * Reads an operation's name and diagnosis. SSFragment builds the model through this public
 * JSONObject constructor, and missing keys read as empty strings.
 */
package zj.health.remote.emr.Model;

import org.json.JSONObject;

/**
 * One operation record; operation_diagnosis is HTML.
 */
public class SSLISTModel {
    public String operation_name, operation_diagnosis;

    public SSLISTModel(JSONObject jsonObject) {
        operation_name = jsonObject.optString("operation_name");
        operation_diagnosis = jsonObject.optString("operation_diagnosis");
    }
}
