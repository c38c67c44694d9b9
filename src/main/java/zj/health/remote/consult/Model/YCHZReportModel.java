/*
 * Holds a consultation report: the summary text and return code come from the top-level object,
 * and six more fields come from the first entry of its consult_report array.
 */
package zj.health.remote.consult.Model;

import android.text.TextUtils;

import org.json.JSONObject;

public class YCHZReportModel {
    public  String ret_code  ;
    public  String summary_report  ;
    public  String de_id,cr_report,cr_report_file,cr_reporttime,name,hospital;
    public YCHZReportModel(JSONObject jsonObject){
        summary_report = jsonObject.optString("summary_report");
        // Any array passes the text check, because even an empty array prints as "[]".
        if (jsonObject.optJSONArray("consult_report") != null && !TextUtils.isEmpty(jsonObject.optJSONArray("consult_report").toString())){
            // For an empty array optJSONObject(0) gives null, the next call throws, the catch
            // swallows it, and all six report fields stay null.
            try {
                de_id = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("de_id");
                cr_report = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("cr_report");
                cr_report_file = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("cr_report_file");
                cr_reporttime = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("cr_reporttime");
                name = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("name");
                hospital = jsonObject.optJSONArray("consult_report").optJSONObject(0).optString("hospital");
            }catch (Exception e){
            }
        }
        // Read after the try block, so ret_code is set even when the consult_report fields could
        // not be read.
        ret_code = jsonObject.optString("ret_code");
    }

}
